/*
 * Adapts the AdMob engine to the JAdsEngine lifecycle: the banner is shown on resume, hidden on
 * pause, and released and closed on destroy. The SDK is initialized with the app id after the base
 * setup.
 */
package com.example.android.apis;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * AdMob 的廣告引擎
 */
public class JAdsAdMobEngine extends JMMAdMobEngine implements JAdsEngine
{
	public JAdsAdMobEngine(Activity inActivity, boolean inIsDebug, String inAppId, String inB_KEY, String inI_KEY, String[] inTestDevice)
	{
		super(inActivity, inB_KEY, inI_KEY, inTestDevice);
		MobileAds.initialize(inActivity, inAppId);
	}

	@Override
	public void OnResume()
	{
		BShow(true);
	}

	@Override
	public void OnPause()
	{
		BShow(false);
	}

	@Override
	public void OnDestroy()
	{
		Release();
		BClose();
	}
}
