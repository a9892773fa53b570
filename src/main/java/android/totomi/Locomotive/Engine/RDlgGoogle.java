/*
 * Wraps a Google game-services session (JMMGoogleGameBase) behind a dialog menu for achievements,
 * two leaderboards, uploading totals and logout. Public calls such as Login, Menu and
 * ShowAchievements only post a message, and the JMMMessage listener dispatches it to the matching
 * private handler. Most handlers first call Start with their own message code. When the user is
 * not yet signed in, Start begins sign-in and returns false, and the sign-in success callback
 * re-sends that code so the action runs once the session exists. The login flag and the lifetime
 * answer totals are kept in SharedPreferences, and every config save posts a UI refresh to the
 * listener.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.example.android.apis.JMMGoogleGameBase;
import com.example.android.apis.JMMMessage;

class RDlgGoogle
{
	/**
	 * Message codes. The same values are also passed to Start as the action to replay after
	 * sign-in, where 0 means no pending action, so none of these codes may be 0.
	 */
	static final private int	MSG_LOGIN					= 1;
	static final private int	MSG_LOGOUT					= 2;
	static final private int	MSG_SAVE					= 3;
	static final private int	MSG_MENU					= 4;
	static final private int	MSG_ACHIEVEMENTS			= 5;
	static final private int	MSG_LEADERBOARD				= 6;
	static final private int	MSG_SYNC					= 7;
	static final private int	MSG_ONUI					= 8;
	/**
	 * KEY is both the SharedPreferences file name for the login flag and the prefix of every
	 * stored key: RDLG_GOOGLE0 holds the flag, and RDLG_GOOGLE0 to RDLG_GOOGLE3 in the SCORE file
	 * hold the totals.
	 */
	static private final String	KEY							= "RDLG_GOOGLE";
	static private final String	SCORE_KEY					= "SCORE";
	static private final boolean			DEBUG					= TLConfig.DEBUG;
	/**
	 * Persisted choice to use Google features; Start does nothing while it is false.
	 */
	private boolean							_mIsRun					= false;
	/**
	 * _mProc and _mProc2 hold the message code and its arg2 waiting for sign-in; both are reset to
	 * 0 on sign-in success or failure.
	 */
	private int								_mProc					= 0;
	private final Activity		_mActivity;
	private final String[]		_maKEY;
	private final String[]		_mlKEY;
	private int								_mProc2 = 0;
	/**
	 * Results of the most recent round, set by SaveGame and read when achievements are awarded.
	 */
	private int								_maScore				= 0;
	private boolean							_maIsAllAss				= false;
	private int								_maAssTime				= 9999999;
	private int								_maAssOkCount			= 0;
	/**
	 * Lifetime totals submitted to _mlKEY[0] and _mlKEY[1]; the two int fields below only carry
	 * older stored values through the migration in mLoadScore.
	 */
	private long								_mTestScore				= 0;
	private long								_mTestTime				= 0;
	private int								_moldTestScore			= 0;
	private int								_moldTestTime			= 0;
	private JMMGoogleGameBase				_mGameBase				= null;
	private final RDlgGoogleListen			_mListen;
	/**
	 * For MSG_SAVE, arg2 carries the level index that is passed on to mMsgSaveGame.
	 */
	private final JMMMessage	_mMSG			= new JMMMessage(new JMMMessage.JMMMessageListen()
	{// JMMMessage
		@Override
		public void JMMMessageListen_OnMsg(int inWhat, Object obj, int arg1,
				int arg2)
		{// JMMMessageListen_OnMsg
			switch (inWhat)
			{// switch
			case MSG_LOGIN:
				mMsgLogin();
				break;
			case MSG_LOGOUT:
				mMsgLogout();
				break;
			case MSG_SAVE:
				mMsgSaveGame(arg2);
				break;
			case MSG_MENU:
				mMsgMenu();
				break;
			case MSG_ACHIEVEMENTS:
				mMsgShowAchievements();
				break;
			case MSG_SYNC:
				mSync();
				break;
			case MSG_ONUI:
				_mListen.RDlgGoogleListen_OnUI();
				break;
			}// switch
		}// JMMMessage
	});
	static public interface RDlgGoogleListen
	{
		public void RDlgGoogleListen_OnUI();
	}

	/**
	 * Loads the saved flag and totals, so a returning user starts with IsRun already true; no
	 * sign-in happens until some action calls Start.
	 */
	public RDlgGoogle(Activity inActivity, RDlgGoogleListen inListen, String[] inaKey, String[] inlKey)
	{
		_mActivity = inActivity;
		_mListen = inListen;
		_maKEY = inaKey;
		_mlKEY = inlKey;
		mLoadConfig();
		mLoadScore();
	}

	private void mToast(String inText)
	{
		Toast.makeText(
			_mActivity,
			"RDlgGoogle::"+inText+" Proc1" + _mProc + "Proc2 " + _mProc2,
			Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true only when the session is already signed in and the caller may proceed.
	 * Otherwise it records inProc/inProc2, signs in (or creates and starts the game base on first
	 * use) and returns false. When _mIsRun is false it returns false and records nothing.
	 */
	public boolean Start(int inProc, int inProc2)
	{
		if( _mIsRun )
		{
			this._mProc = inProc;
			this._mProc2 = inProc2;
			if( null != _mGameBase )
			{
				if( !_mGameBase.IsSignedIn() )
				{
					_mGameBase.SignIn();
				}
				else
				{
					return true;//執行完成
				}// if
			}
			else 
			{
				_mGameBase = new JMMGoogleGameBase(_mActivity, new JMMGoogleGameBase.JMMGoogleGameBaseListener()
				{// JMMGoogleGameBaseListener
					@Override
					public void JMMGoogleGameBaseListener_OnSignInSucceeded()
					{
						// Clears the pending action before replaying it. A zero code means a plain
						// login, which only shows a hint toast.
						final int tproc = _mProc;
						final int tproc2 = _mProc2;
						_mProc = 0;
						_mProc2 = 0;
						_mIsRun = true;
						mSaveConfig();
						if( 0 == tproc )
						{
							Toast.makeText(_mActivity, "登入成功 \r\n您可以再點一次『g+』按鈕使用Google+功能" , Toast.LENGTH_SHORT).show();
						}
						else
						{
							_mMSG.SendMessage(tproc, 0, 0, tproc2);
						}// if
					}

					@Override
					public void JMMGoogleGameBaseListener_OnSignInFailed()
					{
						// Failure clears the persisted flag and drops the game base through Stop,
						// so later actions bail out at IsRun until Login runs again.
						_mIsRun = false;
						_mProc = 0;
						_mProc2 = 0;
						mSaveConfig();
						Stop();
						Toast.makeText(_mActivity, "登入失敗 \r\n" + "Sign in Failed " , Toast.LENGTH_SHORT).show();
					}

					@Override
					public void JMMGoogleGameBaseListener_OnLoadData(byte[] inServerGame)
					{// JMMGoogleGameBaseListener
					}// JMMGoogleGameBaseListener
				});
				_mGameBase.Start();
			}// if
			return false;
		}
		return false;
	}

	/**
	 * Signs out before stopping and nulls the game base, so the next Start builds a fresh one.
	 */
	public void Stop()
	{
		if( null != _mGameBase )
		{
			if( _mGameBase.IsSignedIn() )
			{
				_mGameBase.SignOut();
			}// if
			_mGameBase.Stop();
			_mGameBase = null;
		}// if
	}

	/**
	 * Forward the Activity's onActivityResult here so results reach the game base; they are
	 * dropped when there is none.
	 */
	public void OnActivityResult(int request, int response, Intent data)
	{
		if (_mGameBase != null)
		{// if
			_mGameBase.ActivityResult(request, response, data);
		}// if
	}

	private void mLoadConfig()
	{
		SharedPreferences inSP = _mActivity.getSharedPreferences(KEY,
		Context.MODE_PRIVATE);
		int mNum = 0;
		_mIsRun = inSP.getBoolean(KEY + mNum, _mIsRun);
		{
			++mNum;
		}
	}

	private void mSaveConfig()
	{
		SharedPreferences inSP = _mActivity.getSharedPreferences(KEY,
		Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = inSP.edit();
		int mNum = 0;
		{
			edit.putBoolean(KEY + mNum, _mIsRun);
			++mNum;
		}
		// The UI refresh is posted after every save, so logout, sign-in success and sign-in
		// failure all update the screen.
		edit.commit();
		_mMSG.SendMessage(MSG_ONUI);
	}

	public void OnCheck()
	{
		if( null == this._mGameBase )
		{
			Login();
		}
		else
		{
			Menu();//顯示子選單
		}// if
	}
	
	private void mMsgMenu()
	{
		if( !IsRun() )
		{
			return;
		}// if
		// Item positions map to: 0 achievements, 1 leaderboard of total answers, 2 leaderboard of
		// total time, 3 upload totals, 4 logout.
		if (!Start(MSG_MENU, 0))
		{
			return;
		}// if
		String[] item =
		{ "成就", "總答題數", "總答題時間", "上傳", "登出" };
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
		{// OnClickListener
			public void onClick(DialogInterface dialog, int which)
			{// DialogInterface
				switch (which)
				{// switch
				case 0:
					ShowAchievements();
					break;
				case 1:
					mMsgShowLeaderboard(0);
					break;
				case 2:
					mMsgShowLeaderboard(1);
					break;
				case 3:
					Sync();
					break;
				case 4:
					Logout();
					break;
				}// switch
			}// DialogInterface
		};// OnClickListener
		AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
		builder.setTitle( "Google+" );
		builder.setNegativeButton( "取消", null );
		builder.setItems(item, ListClick);
		builder.show();
	}
	
	public void Menu()
	{
		_mMSG.SendMessage(MSG_MENU);
	}
	
	private void mMsgLogin()
	{
		// Sets _mIsRun before calling Start because Start ignores calls while the flag is false;
		// if the flag was already set, login just opens the menu.
		final boolean isrun = _mIsRun;
		_mIsRun = true;
		if (!isrun)
		{// if
			Start(0, 0);
		}
		else
		{
			Menu();//顯示子選單
		}// if
	}
	
	public void Login()
	{
		_mMSG.SendMessage(MSG_LOGIN);
	}

	private void mMsgLogout()
	{
		_mIsRun = false;
		Stop();
		mSaveConfig();
	}

	public void Logout()
	{
		_mMSG.SendMessage(MSG_LOGOUT);
	}

	private void mMsgShowAchievements()
	{
		if( !IsRun() )
		{
			return;
		}// if
		if (!Start(MSG_ACHIEVEMENTS, 0))
		{
			return;
		}// if
		_mGameBase.ShowAchievements();
	}

	public void ShowAchievements()
	{
		_mMSG.SendMessage(MSG_ACHIEVEMENTS);
	}

	/**
	 * Index 0 shows the count leaderboard and 1 the time leaderboard; only a null game base is
	 * checked here, not the sign-in state.
	 */
	private void mMsgShowLeaderboard(int inIndex)
	{
		if (_mGameBase != null)
		{// if
			_mGameBase.ShowLeaderboards(_mlKEY[inIndex]);
		}// if
	}

	/**
	 * Expects _mGameBase to exist: it runs after Sync's Start check has passed or from the replay
	 * after sign-in.
	 */
	private void mSync()
	{
		_mGameBase.SaveLeaderboards(_mlKEY[0], _mTestScore);
        _mGameBase.SaveLeaderboards(_mlKEY[1], _mTestTime);
        mToast("更新完成");
	}

	public void Sync()
	{
		if( !IsRun() )
		{
			return;
		}// if
		if (!Start(MSG_SYNC, 0))
		{
			return;
		}// if
		_mMSG.SendMessage(MSG_SYNC);
	}

	private void mMsgSaveGame(int inLevelIndex)
	{
		if( !IsRun() )
		{
			return;
		}// if
		if (!Start(MSG_SAVE, inLevelIndex))
		{
			return;
		}// if
		mMsgSaveGameLevels(inLevelIndex, true);
	}

	/**
	 * Migrates totals from the older int keys (suffixes 0 and 1) to the long keys (2 and 3). A
	 * long of 0 takes the int value, so a stored int 42 with long 0 gives _mTestScore 42. The ints
	 * are then zeroed and saved.
	 */
	private void mLoadScore()
	{
		SharedPreferences inSP = _mActivity.getSharedPreferences(SCORE_KEY,
		Context.MODE_PRIVATE);
		int inNum = 0;
		_moldTestScore = inSP.getInt(KEY + inNum, _moldTestScore);
		{
			++inNum;
		}
		_moldTestTime = inSP.getInt(KEY + inNum, _moldTestTime);
		{
			++inNum;
		}
		_mTestScore = inSP.getLong(KEY + inNum, _mTestScore);
        {
            ++inNum;
        }
        _mTestTime  = inSP.getLong(KEY + inNum, _mTestTime);
		{
			++inNum;
		}
		if( 0 == _mTestScore )
		{
			_mTestScore = _moldTestScore;
		}//if
		if( 0 == _mTestTime )
		{
			_mTestTime = _moldTestTime;
		}//if
		_moldTestScore = 0;
		_moldTestTime = 0;
		mSaveScore();
	}

	/**
	 * Must write in the same suffix order that mLoadScore reads: int score, int time, long score,
	 * long time.
	 */
	private void mSaveScore()
	{
		SharedPreferences inSP = _mActivity.getSharedPreferences(SCORE_KEY,
		Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = inSP.edit();
		int inNum = 0;
		{
			edit.putInt(KEY + inNum, _moldTestScore);
			++inNum;
		}
		{
			edit.putInt(KEY + inNum, _moldTestTime);
			++inNum;
		}
        {
            edit.putLong(KEY + inNum, _mTestScore);
            ++inNum;
        }
        {
            edit.putLong(KEY + inNum, _mTestTime);
            ++inNum;
        }
		edit.commit();
	}
	/**
	 * Score exactly 100 unlocks keys 0 and 1, plus key 4 when the time is under 360000; a score of
	 * 120 unlocks only key 1. All-answered rounds unlock key 2, key 3 when the score is 0, and
	 * increment key 5 by the correct count. The leaderboards receive the lifetime totals, not this
	 * round's values.
	 */
	private void mMsgSaveGameLevels(int inLevelIndex, boolean isSaveAchievements )
	{
		{
			if (100 == this._maScore)
			{
				_mGameBase.AddAchievements( _maKEY[0], 1);
			}
			if (100 <= this._maScore)
			{
				_mGameBase.AddAchievements( _maKEY[1], 1);
			}
			if (this._maIsAllAss)
			{
				_mGameBase.AddAchievements(_maKEY[2], 1);
			}
			if (this._maIsAllAss && 0 == this._maScore)
			{
				_mGameBase.AddAchievements( _maKEY[3], 1);
			}
			if (100 == this._maScore && this._maAssTime < 360000)
			{
				_mGameBase.AddAchievements( _maKEY[4], 1);
			}
			if (this._maIsAllAss && 0 < this._maAssOkCount)
			{
				_mGameBase.AddAchievements( _maKEY[5], _maAssOkCount);
			}// if
			if (this._maIsAllAss && 0 < this._maAssOkCount)
			{
				_mGameBase.SaveLeaderboards( _mlKEY[0], _mTestScore);
			}// if
			if (this._maIsAllAss && 0 < this._maAssTime)
			{// if
				_mGameBase.SaveLeaderboards( _mlKEY[1], _mTestTime);
			}// if
		}
		_mProc = 0;
	}

	/**
	 * Totals grow only for all-answered rounds: a correct count of 30 and time 50000 add 30 and
	 * 50000. The totals are stored locally before MSG_SAVE is posted, so they persist even when
	 * the user is not signed in.
	 */
	public void SaveGame(int inScore, boolean inAllAss, int inAssTime, int inAssOkCount)
	{
		this._maScore = inScore;
		this._maIsAllAss = inAllAss;
		this._maAssTime = inAssTime;
		this._maAssOkCount = inAssOkCount;
		if (this._maIsAllAss && 0 < this._maAssOkCount)
		{
			this._mTestScore += _maAssOkCount;
		}// if
		if (this._maIsAllAss && 0 < this._maAssTime)
		{// if
			this._mTestTime += _maAssTime;
		}// if
		mSaveScore();
		_mMSG.SendMessage(MSG_SAVE, null, 0, 0);
	}

	public boolean IsRun()
	{
		return this._mIsRun;
	}
}
