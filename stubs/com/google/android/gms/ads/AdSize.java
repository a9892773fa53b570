// Stand-in for Google Mobile Ads, which is not served here: the banner sizes that the engine picks
// from.
package com.google.android.gms.ads;

public final class AdSize
{
	public static final AdSize	BANNER				= new AdSize();
	public static final AdSize	SMART_BANNER		= new AdSize();
	public static final AdSize	MEDIUM_RECTANGLE	= new AdSize();
}
