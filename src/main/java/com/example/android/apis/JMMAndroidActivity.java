/*
 * Base activity that routes the back key through OnClose, which subclasses override to veto
 * closing. It also builds a label-plus-version string for display.
 */
package com.example.android.apis;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 共用的 Activity：返回鍵先詢問 OnClose
 */
public abstract class JMMAndroidActivity extends Activity
{
	/**
	 * 程式名稱與版本，例如 "駕照題庫 1.0"
	 */
	public String GetAppNameAndVersion()
	{
		final String tName = getApplicationInfo().loadLabel(getPackageManager()).toString();
		try
		{
			return tName + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Falls back to the label alone when the package info can't be read.
			return tName;
		}
	}

	/**
	 * 按下返回鍵時詢問，傳回 true 才關閉
	 */
	protected boolean OnClose()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		if (OnClose())
			super.onBackPressed();
	}
}
