/*
 * Gates an activity behind a store license check and routes the resulting activity result to a
 * handler for each store. Check returns at once when checking is off or a pass flag is already
 * stored in shared preferences. Otherwise it replaces the activity's content with a waiting
 * message and, for the Hami store, asks that store's helper, which may start a remote check
 * activity. OnActivityResult switches on the store code as requestCode and reports back through
 * the supplied click listener. WriteCheckOk stores the flag that lets later Check calls skip all
 * of this.
 */
package com.example.android.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JAPKCheck{
	/**
	 * Check returns RET_OK when the caller may go on, RET_Return after a remote check activity was
	 * started, and RET_Result in every other case.
	 */
	public static final int RET_OK = 0;
	public static final int RET_Result = 1;
	public static final int RET_Return = 2;
	/**
	 * Store codes passed to Check; OnActivityResult matches the same values against requestCode.
	 */
	public static final int APKCHECK_NoCheck = 0;
	public static final int APKCHECK_HamiApps = 1;
	public static final int APKCHECK_SClubApps = 2;
	public static final int APKCHECK_GoogleApps = 3;
	 
	/**
	 * Used both as the preferences file name and, with 0 appended, as the flag key "JAPKCheck0".
	 */
	private static final  String  KEY = "JAPKCheck";
	
	public static LinearLayout InitCheckView(Activity inActivity){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, // Width of TextView
				LinearLayout.LayoutParams.WRAP_CONTENT); // Height of TextView
		LinearLayout lv = new LinearLayout(inActivity);

		TextView tv = new TextView(inActivity);
		lv.addView(tv, lp);
		tv.setText("授權確定中\r\n請稍後\r\n License Check");
		tv.setTextSize(24);
		tv.setGravity(Gravity.CENTER);
		
		inActivity.setContentView(lv);

		return lv;
	}
	
	/**
	 * Mode 0 is MODE_PRIVATE; a flag that was never written reads as false.
	 */
	private static boolean mReadCheckOk(Activity inActivity){
		SharedPreferences inSP = inActivity.getSharedPreferences(KEY, 0);
		return inSP.getBoolean(KEY+0, false);
	}
	
	public static void WriteCheckOk(Activity inActivity){
		SharedPreferences inSP = inActivity.getSharedPreferences(KEY, 0);
		SharedPreferences.Editor edit = inSP.edit();
		edit.putBoolean(KEY+0, true);
		// commit writes synchronously, so the flag is on disk before this returns.
		edit.commit();
	}
	
	/**
	 * Example: with inCheck 1 and no stored flag, a helper result of RET_Result starts the remote
	 * check and gives RET_Return, while RET_OK is passed through unchanged.
	 */
	public static int Check(Activity inActivity, int inCheck) {
		int ret = RET_OK;
		if (inCheck == APKCHECK_NoCheck)
			return ret;
		if (mReadCheckOk(inActivity) == true)
			return ret;

		InitCheckView(inActivity);

		if (APKCHECK_HamiApps == inCheck) {
			ret = JAPKCheckHamiApps.OnLicense(inActivity);
			// Any helper result other than RET_OK or RET_Result becomes RET_Result.
			if (RET_OK != ret) {
				if (RET_Result == ret) {
					JAPKCheckHamiApps.StartRemoteLicenseCheckActivity(inActivity, inCheck);
					ret = RET_Return;
				} else {
					ret = RET_Result;
				}
			}
		}

		// The SClub and Google codes run no check here and always yield RET_Result.
		if (APKCHECK_SClubApps == inCheck) {
			ret = RET_Result;
		} else if (APKCHECK_GoogleApps == inCheck) {
			ret = RET_Result;
		}

		return ret;
	}
	
	/**
	 * Always returns false, whatever the helper does.
	 */
	private static boolean OnActivityResult_SClubApps(Activity inActivity, byte[] inSaly, int requestCode, int resultCode, Intent data, OnClickListener inListen){
		JAPKCheckSClubApps.OnActivityResult(inActivity, inSaly, inListen);
		return false;
	}
	private static boolean OnActivityResult_GoogleApps(Activity inActivity, byte[] inSaly, String inBase64, int requestCode, int resultCode, Intent data, OnClickListener inListen){
		JAPKCheckGoogleApps.OnActivityResult(inActivity, inSaly, inBase64, inListen);
		return false;
	}
	private static boolean OnActivityResult_HamiApps(Activity inActivity, byte[] inSaly, int requestCode, int resultCode, Intent data, OnClickListener inListen){
		// On success a positive click goes to the listener; on failure a dialog is shown whose
		// only button reuses that listener, so the caller decides what follows in both cases.
		boolean ret = JAPKCheckHamiApps.OnActivityResult(inActivity, data);
		if (ret)
			inListen.onClick(null, DialogInterface.BUTTON_POSITIVE);
		else {
			Builder alertDialog = new AlertDialog.Builder(inActivity);
			alertDialog.setTitle("認證失敗");
			alertDialog.setMessage("您未取得合法使用權，\r\n請到中華電信 Hamiapps 下載");
			alertDialog.setNegativeButton("確定(OK)", inListen);
			alertDialog.show();
			
			ret = false;
		}
		
		return ret;
	}

	public static boolean OnActivityResult(Activity inActivity, byte[] inSaly, String inBase64, int requestCode, int resultCode, Intent data, OnClickListener inListen) {
		boolean ret = false;
		switch (requestCode) {
		// An unknown request code still notifies the listener, with button id 0.
		default:
			inListen.onClick(null, 0);
			break;
		case APKCHECK_HamiApps:
			ret = OnActivityResult_HamiApps( inActivity, inSaly, requestCode, resultCode, data, inListen);
			break;
		case APKCHECK_SClubApps:
			ret = OnActivityResult_SClubApps( inActivity, inSaly, requestCode, resultCode, data, inListen);
			break;
		case APKCHECK_GoogleApps:
			ret = OnActivityResult_GoogleApps(inActivity, inSaly, inBase64, requestCode, resultCode, data, inListen);
			break;
		}

		return ret;
	}
}
