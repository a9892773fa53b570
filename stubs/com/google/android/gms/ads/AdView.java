// Stand-in for Google Mobile Ads, which is not served here: a plain blank view of the banner's
// size in the place of a banner. It keeps its unit id and size; it loads nothing, so destroy
// frees nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	private String	_mAdUnitId = null;
	private AdSize	_mAdSize = null;

	public AdView(Context inContext)
	{
		super(inContext);
	}

	public void setAdUnitId(String inAdUnitId)
	{
		_mAdUnitId = inAdUnitId;
	}

	public void setAdSize(AdSize inAdSize)
	{
		_mAdSize = inAdSize;
	}

	public void loadAd(AdRequest inRequest)
	{
	}

	public void destroy()
	{
	}

	@Override
	protected void onMeasure(int inWidthSpec, int inHeightSpec)
	{
		if (_mAdSize == null)
		{
			super.onMeasure(inWidthSpec, inHeightSpec);
			return;
		}
		setMeasuredDimension(resolveSize(_mAdSize.getWidthInPixels(getContext()), inWidthSpec),
				resolveSize(_mAdSize.getHeightInPixels(getContext()), inHeightSpec));
	}
}
