// Stand-in for Google Mobile Ads, which is not served here: an interstitial that shows nothing.
// After loadAd it reports onAdLoaded through the main looper; show reports onAdOpened.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	private AdListener	_mListener = null;
	private boolean		_mIsLoaded = false;

	public InterstitialAd(Context inContext)
	{
	}

	public void setAdUnitId(String inAdUnitId)
	{
	}

	public void setAdListener(AdListener inListener)
	{
		_mListener = inListener;
	}

	public void loadAd(AdRequest inRequest)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				_mIsLoaded = true;
				if (_mListener != null)
					_mListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded()
	{
		return _mIsLoaded;
	}

	public void show()
	{
		_mIsLoaded = false;
		if (_mListener != null)
			_mListener.onAdOpened();
	}
}
