// Stand-in for Google Play Games services, a sign-in service that is not served here. Start and
// SignIn sign in at once and report it through the main looper; achievements and leaderboards are
// kept in memory and shown in a plain dialog.
package com.example.android.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class JMMGoogleGameBase
{
	private final Activity						_mActivity;
	private final JMMGoogleGameBaseListener		_mListen;
	private boolean								_mIsSignedIn = false;
	private final Map<String, Integer>			_mAchievements = new LinkedHashMap<String, Integer>();
	private final Map<String, Long>				_mLeaderboards = new LinkedHashMap<String, Long>();

	public interface JMMGoogleGameBaseListener
	{
		void JMMGoogleGameBaseListener_OnSignInSucceeded();

		void JMMGoogleGameBaseListener_OnSignInFailed();

		void JMMGoogleGameBaseListener_OnLoadData(byte[] inServerGame);
	}

	public JMMGoogleGameBase(Activity inActivity, JMMGoogleGameBaseListener inListen)
	{
		_mActivity = inActivity;
		_mListen = inListen;
	}

	public void Start()
	{
		SignIn();
	}

	public void SignIn()
	{
		_mIsSignedIn = true;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				_mListen.JMMGoogleGameBaseListener_OnSignInSucceeded();
			}
		});
	}

	public void SignOut()
	{
		_mIsSignedIn = false;
	}

	public void Stop()
	{
	}

	public boolean IsSignedIn()
	{
		return _mIsSignedIn;
	}

	public void ActivityResult(int inRequest, int inResponse, Intent inData)
	{
	}

	public void AddAchievements(String inKey, int inCount)
	{
		final Integer tOld = _mAchievements.get(inKey);
		_mAchievements.put(inKey, (tOld == null ? 0 : tOld) + inCount);
	}

	public void SaveLeaderboards(String inKey, long inScore)
	{
		_mLeaderboards.put(inKey, inScore);
	}

	public void ShowAchievements()
	{
		mShow("成就", _mAchievements);
	}

	public void ShowLeaderboards(String inKey)
	{
		final Map<String, Long> tOne = new LinkedHashMap<String, Long>();
		if (_mLeaderboards.containsKey(inKey))
			tOne.put(inKey, _mLeaderboards.get(inKey));
		mShow("排行榜", tOne);
	}

	private void mShow(String inTitle, Map<String, ? extends Number> inValues)
	{
		final String[] tItems = new String[inValues.size()];
		int i = 0;
		for (Map.Entry<String, ? extends Number> tEntry : inValues.entrySet())
			tItems[i++] = tEntry.getKey() + " : " + tEntry.getValue();
		new AlertDialog.Builder(_mActivity).setTitle(inTitle).setItems(tItems, null)
				.setNegativeButton("確定", null).show();
	}
}
