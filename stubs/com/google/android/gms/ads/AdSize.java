// Stand-in for Google Mobile Ads, which is not served here: the banner sizes that the engine picks
// from, in dp; a width of -1 follows the screen.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize
{
	public static final AdSize	BANNER				= new AdSize(320, 50);
	public static final AdSize	SMART_BANNER		= new AdSize(-1, 50);
	public static final AdSize	MEDIUM_RECTANGLE	= new AdSize(300, 250);
	public static final AdSize	LARGE_BANNER		= new AdSize(320, 100);

	private final int	_mWidth;
	private final int	_mHeight;

	public AdSize(int inWidth, int inHeight)
	{
		_mWidth = inWidth;
		_mHeight = inHeight;
	}

	public int getWidthInPixels(Context inContext)
	{
		final float tDensity = inContext.getResources().getDisplayMetrics().density;
		return (_mWidth < 0) ? inContext.getResources().getDisplayMetrics().widthPixels : (int)(_mWidth * tDensity);
	}

	public int getHeightInPixels(Context inContext)
	{
		return (int)(_mHeight * inContext.getResources().getDisplayMetrics().density);
	}
}
