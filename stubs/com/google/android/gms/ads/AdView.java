// Stand-in for Google Mobile Ads, which is not served here: a plain blank view in the place of a
// banner. It keeps its unit id and size and loads nothing.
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
}
