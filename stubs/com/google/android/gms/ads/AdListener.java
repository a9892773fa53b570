// Stand-in for Google Mobile Ads, which is not served here: the listener that the ad classes of
// this folder call. It does nothing by itself.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int inErrorCode)
	{
	}

	public void onAdOpened()
	{
	}

	public void onAdClosed()
	{
	}
}
