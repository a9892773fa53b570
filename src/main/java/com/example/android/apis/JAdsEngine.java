/*
 * Lists the ad operations that TLEngine calls: lifecycle hooks, banner create and close, and an
 * interstitial request with two pass arguments.
 */
package com.example.android.apis;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 廣告引擎
 */
public interface JAdsEngine
{
	void OnResume();

	void OnPause();

	void OnDestroy();

	void Release();

	void BCreate(LinearLayout inLayout, View inBackView, int inSize);

	void BClose();

	void IShow(int inPassCount, int inPassTime);
}
