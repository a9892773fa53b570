/*
 * Acts as the controller that every screen calls back into. The constructor builds the database,
 * history, game dialog, screens and speech engine, loads saved settings, then opens the start
 * menu. On the first run, detected by a missing screen-size key, it points _mProc at the system
 * screen and asks for a text size. _mProc tracks the screen being shown so the back key reaches
 * it. Settings are fields mirrored to SharedPreferences, and each setter writes all of them back
 * at once.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMM;
import com.example.android.apis.JMMAdMobEngine;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JSpeakTTS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 連接各畫面、設定、語音與廣告
 */
public class TLEngine
{
	/**
	 * Names the preferences file and prefixes every setting key, as in KEY + "_mIsAutoNext".
	 */
	private static final String		KEY = "TLEngine";
	/**
	 * Request code for the speech check. OnActivityResult compares against it to tell the speech
	 * result apart from results meant for the game dialog.
	 */
	private static final int		REQUEST_SPEAK_CHECK = 1001;
	// 對應 TLConfig.FONT_SETUP_STRING 的畫面縮放
	private static final float[]	SCREEN_SCALE = { 1.5f, 1.25f, 1.0f, 1.0f };
	// 自動下一題的時間
	private static final int		AUTO_NEXT_TIME = 5000;

	private final Activity			_mActivity;
	private final JAdsEngine		_mAdsEngine;
	private final String			_mGooglePlayHttp;
	private final TLDatabase		_mDatabase;
	private final TLHistoryBuffer	_mHistory;
	private final RDlgGoogle		_mGoogleGame;
	private final TLDStartMenu		_mStartMenu;
	private final TLDStenoRun		_mStenoRun;
	private final TLDStenoRun2016	_mStenoRun2016;
	private final TLDSystem			_mSystem;
	private final TLDQandAList		_mQandAList;
	private final JSpeakTTS			_mSpeak;
	private JMMProc.RProcCallback	_mProc = null;	// 顯示中的畫面
	private boolean					_mIsStop = false;	// 應用程式在背景

	private boolean	_mIsAutoNext = false;
	private boolean	_mIsInterstitialAd = false;
	private boolean	_mIsSpeak = true;
	private int		_mScreenTextSize = 3;
	private int		_mTestFontSize = 0;
	private int		_mUIFontSize = 0;
	private int		_mImageSize = 2;		// 100 %
	private int		_mListImageSize = 6;	// 100 %
	private int		_mListFontSize = 0;

	public TLEngine(Activity inActivity, String[] inaKEY, String[] inlKEY, boolean inIsDebug,
			JAdsEngine inAdsEngine, String inGooglePlayHttp, String inAppNameAndVersion)
	{
		TLConfig.InitConfig(inActivity, inAppNameAndVersion);
		_mActivity = inActivity;
		_mAdsEngine = inAdsEngine;
		_mGooglePlayHttp = inGooglePlayHttp;
		_mDatabase = new TLDatabase(this);
		_mHistory = new TLHistoryBuffer(inActivity);
		// The listener reads the _mStartMenu field at the moment it fires, not when it is created.
		_mGoogleGame = new RDlgGoogle(inActivity, new RDlgGoogle.RDlgGoogleListen()
		{
			@Override
			public void RDlgGoogleListen_OnUI()
			{
				_mStartMenu.OnUI();
			}
		}, inaKEY, inlKEY);
		_mStartMenu = new TLDStartMenu(this, _mGoogleGame, _mHistory);
		_mStenoRun = new TLDStenoRun(this, _mHistory);
		_mStenoRun2016 = new TLDStenoRun2016(this, _mHistory);
		_mSystem = new TLDSystem(this);
		_mQandAList = new TLDQandAList(this);
		_mSpeak = new JSpeakTTS(new JSpeakTTS.JSpeakTTSListen()
		{
			@Override
			public void OnError(String inText)
			{
				ShowToast(inText);
				JSpeakTTS.Check(_mActivity, REQUEST_SPEAK_CHECK);
			}
		});

		// Checked before mLoadConfig runs; the result is true until settings have been saved once.
		final boolean tIsFirst = !mGetConfig().contains(KEY + "_mScreenTextSize");
		mLoadConfig();
		// The menu is started first. On the first run, _mProc is then moved to the system screen
		// so the back key goes there.
		mStartMenu();
		if (tIsFirst)
		{
			// 第一次執行：選了字體大小就進入設定畫面
			_mProc = _mSystem;
			_mSystem.ShowTextSizeDialog();
		}
	}

	public Activity GetActivity()
	{
		return _mActivity;
	}

	public TLDatabase GetDatabase()
	{
		return _mDatabase;
	}

	/***************************************************************************************************************/
	// 畫面切換

	private void mStartMenu()
	{
		_mProc = _mStartMenu;
		_mStartMenu.Start();
	}

	private void mStenoRun(int inDBId, int inStartMode, int inStartId)
	{
		_mProc = _mStenoRun;
		// The delay is AUTO_NEXT_TIME only when auto-next is on, else 0, and the same flag is
		// passed next to it.
		_mStenoRun.Start(inDBId, 1, _mIsAutoNext ? AUTO_NEXT_TIME : 0, _mIsAutoNext, inStartMode, inStartId, 0);
	}

	private void mStenoRun2016(int inMode, int inStartMode)
	{
		_mProc = _mStenoRun2016;
		_mStenoRun2016.Start(0, inMode, _mIsAutoNext ? AUTO_NEXT_TIME : 0, _mIsAutoNext, inStartMode, 0, 0);
	}

	public void TLDStartMenu_OnClick(int inId)
	{
		// Ids with no case, such as 4, 5, 7 and 8, are ignored.
		switch (inId)
		{
		case 0:
			_mActivity.finish();
			break;
		case 1:
			// Practices bank 0 from the beginning with start mode 1. mShowWordList uses mode 2
			// with a question number instead.
			mStenoRun(0, 1, 0);
			break;
		case 2:
			mStenoRun2016(1, 1);
			break;
		case 3:
			mStenoRun2016(0, 0);
			break;
		case 6:
			_mProc = _mSystem;
			_mSystem.Start();
			break;
		case 9:
			mShowHistory();
			break;
		case 10:
			_mGoogleGame.OnCheck();
			break;
		case 11:
			mShowFind();
			break;
		case 12:
			_mProc = _mQandAList;
			_mQandAList.Start();
			break;
		case 13:
			// The link file is read again each time this entry is chosen.
			new TLLinkBuffer(_mActivity, "相關道路", LoadUTF16CSV("road_link.txt")).Show();
			break;
		}
	}

	public void TLDStenoRun_OnClick(int inId)
	{
		if (inId == 0)
		{
			// Both run screens are ended, whichever one was shown, before the optional
			// interstitial and the return to the menu.
			_mStenoRun.End();
			_mStenoRun2016.End();
			if (_mAdsEngine != null && _mIsInterstitialAd)
				_mAdsEngine.IShow(0, 0);
			mStartMenu();
		}
	}

	public void TLDStenoMenu_OnClick(int inId)
	{
		if (inId == 0)
			mStartMenu();
	}

	public void TLDTestMenu_OnClick(int inId)
	{
		if (inId == 0)
			mStartMenu();
	}

	public void TLDSystem_OnClick(int inId)
	{
		if (inId == 0)
			mStartMenu();
	}

	/**
	 * 返回鍵：離開顯示中的畫面
	 */
	public void OnClose()
	{
		if (_mProc != null)
			_mProc.RProcExit();
	}

	/***************************************************************************************************************/
	// 我的記錄、快速檢索

	private ArrayList<TLWord> mGetWords(int inDBId)
	{
		// Parses every line of a bank and skips lines that fail to parse, so the list can be
		// shorter than the bank.
		final ArrayList<TLWord> tList = new ArrayList<TLWord>();
		final JMMStringArray tDB = _mDatabase.GetDatabase(inDBId);
		for (int i = 0; i < tDB.GetCount(); i++)
		{
			final TLWord tWord = new TLWord();
			if (tWord.Init(inDBId, tDB.GetAt(i)))
				tList.add(tWord);
		}
		return tList;
	}

	private void mShowHistory()
	{
		final ArrayList<TLWord> tList = new ArrayList<TLWord>();
		// Each saved entry is a { bank, question number } pair. The whole bank is parsed again for
		// each entry, and every word with that number is kept, so a number repeated within a bank
		// adds each match.
		for (int i = 0; i < _mHistory.AllCount(); i++)
		{
			final int[] tAt = _mHistory.GetAt(i);
			for (TLWord tWord : mGetWords(tAt[0]))
			{
				if (tWord.Index() == tAt[1])
					tList.add(tWord);
			}
		}
		if (tList.isEmpty())
			ShowToast("沒有任何記錄");
		else
			mShowWordList("我的記錄", tList);
	}

	private void mShowFind()
	{
		final EditText tEdit = new EditText(_mActivity);
		AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
		builder.setTitle("快速檢索");
		builder.setView(tEdit);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("搜尋", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The input is trimmed, so text of only spaces counts as empty and shows just a
				// hint.
				mFind(tEdit.getText().toString().trim());
			}
		});
		builder.show();
	}

	private void mFind(String inText)
	{
		if (inText.length() == 0)
		{
			ShowToast("請輸入要檢索的文字");
			return;
		}
		final ArrayList<TLWord> tList = new ArrayList<TLWord>();
		// The search covers bank 0 only and matches question text by plain substring, so it is
		// case-sensitive.
		for (TLWord tWord : mGetWords(0))
		{
			if (tWord._mText.contains(inText))
				tList.add(tWord);
		}
		if (tList.isEmpty())
			ShowToast("找不到：" + inText);
		else
			mShowWordList("檢索：" + inText, tList);
	}

	/**
	 * 列出題目，選一題就從那一題開始速記練習
	 */
	private void mShowWordList(String inTitle, final ArrayList<TLWord> inList)
	{
		final String[] tItem = new String[inList.size()];
		for (int i = 0; i < tItem.length; i++)
		{
			tItem[i] = "第" + inList.get(i)._mId + "題 " + inList.get(i)._mText;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
		builder.setTitle(inTitle);
		builder.setNegativeButton("取消", null);
		builder.setItems(tItem, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				final TLWord tWord = inList.get(which);
				// Opens the practice screen on the picked word's own bank, with start mode 2 and
				// its question number.
				mStenoRun(tWord._mDBIndex, 2, tWord.Index());
			}
		});
		builder.show();
	}

	/***************************************************************************************************************/
	// 設定

	private SharedPreferences mGetConfig()
	{
		return _mActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	}

	private void mLoadConfig()
	{
		final SharedPreferences tLoadSP = mGetConfig();
		// Each read falls back to the field's current value, so the field initializers act as the
		// defaults.
		_mIsAutoNext = tLoadSP.getBoolean(KEY + "_mIsAutoNext", _mIsAutoNext);
		_mIsInterstitialAd = tLoadSP.getBoolean(KEY + "_mIsInterstitialAd", _mIsInterstitialAd);
		_mIsSpeak = tLoadSP.getBoolean(KEY + "_mIsSpeak", _mIsSpeak);
		_mScreenTextSize = tLoadSP.getInt(KEY + "_mScreenTextSize", _mScreenTextSize);
		_mTestFontSize = tLoadSP.getInt(KEY + "_mTestFontSize", _mTestFontSize);
		_mUIFontSize = tLoadSP.getInt(KEY + "_mUIFontSize", _mUIFontSize);
		_mImageSize = tLoadSP.getInt(KEY + "_mImageSize", _mImageSize);
		_mListImageSize = tLoadSP.getInt(KEY + "_mListImageSize", _mListImageSize);
		_mListFontSize = tLoadSP.getInt(KEY + "_mListFontSize", _mListFontSize);
	}

	private void mSaveConfig()
	{
		final SharedPreferences.Editor tEditSP = mGetConfig().edit();
		tEditSP.putBoolean(KEY + "_mIsAutoNext", _mIsAutoNext);
		tEditSP.putBoolean(KEY + "_mIsInterstitialAd", _mIsInterstitialAd);
		tEditSP.putBoolean(KEY + "_mIsSpeak", _mIsSpeak);
		tEditSP.putInt(KEY + "_mScreenTextSize", _mScreenTextSize);
		tEditSP.putInt(KEY + "_mTestFontSize", _mTestFontSize);
		tEditSP.putInt(KEY + "_mUIFontSize", _mUIFontSize);
		tEditSP.putInt(KEY + "_mImageSize", _mImageSize);
		tEditSP.putInt(KEY + "_mListImageSize", _mListImageSize);
		tEditSP.putInt(KEY + "_mListFontSize", _mListFontSize);
		// All settings are rewritten together on any single change, and commit writes them
		// synchronously.
		tEditSP.commit();
	}

	public boolean IsAutoNextTest()
	{
		return _mIsAutoNext;
	}

	public void SetAutoNextTest(boolean inIsAutoNext)
	{
		_mIsAutoNext = inIsAutoNext;
		mSaveConfig();
	}

	public boolean IsInterstitialAd()
	{
		return _mIsInterstitialAd;
	}

	public void SetIsInterstitialAd(boolean inIsInterstitialAd)
	{
		_mIsInterstitialAd = inIsInterstitialAd;
		mSaveConfig();
	}

	public void SetScreenTextSize(int inSize)
	{
		_mScreenTextSize = inSize;
		mSaveConfig();
	}

	public int GetSystemTestFontSize()
	{
		return _mTestFontSize;
	}

	public void SetSystemTestFontSize(int inIndex)
	{
		_mTestFontSize = inIndex;
		mSaveConfig();
	}

	public int GetSystemUIFontSize()
	{
		return _mUIFontSize;
	}

	public void SetSystemUIFontSize(int inIndex)
	{
		_mUIFontSize = inIndex;
		mSaveConfig();
	}

	public int GetImageSizeIndex()
	{
		return _mImageSize;
	}

	public void SetImageSizeIndex(int inIndex)
	{
		_mImageSize = inIndex;
		mSaveConfig();
	}

	public int GetListImageSizeIndex()
	{
		return _mListImageSize;
	}

	public void SetListImageSizeIndex(int inIndex)
	{
		_mListImageSize = inIndex;
		mSaveConfig();
	}

	public int GetSystemListTextSize()
	{
		return _mListFontSize;
	}

	public void SetSystemListTextSize(int inIndex)
	{
		_mListFontSize = inIndex;
		mSaveConfig();
	}

	/***************************************************************************************************************/
	// 大小

	/**
	 * 畫面縮放後的字級，有設定介面字體 % 時再乘上
	 */
	public float GetTextSize(float inSize)
	{
		// Worked example: with _mScreenTextSize 1 and no UI percentage, a size of 20 becomes 25. A
		// nonzero _mUIFontSize then scales that by TLConfig._mFontSize at that index divided by
		// 100.
		float tSize = inSize * SCREEN_SCALE[_mScreenTextSize];
		if (_mUIFontSize > 0)
			tSize = tSize * TLConfig._mFontSize[_mUIFontSize] / 100;
		return tSize;
	}

	/**
	 * 測驗的字級：有設定時用設定的級數，否則依畫面(0 時用 TLConfig._mTestTextSize)
	 */
	public float GetTestTextSize(float inSize)
	{
		// A nonzero setting returns the table value directly, without the screen scale; 0 falls
		// back to scaled sizes.
		if (_mTestFontSize > 0)
			return TLConfig._mTestFontSize[_mTestFontSize];
		return GetTextSize(inSize == 0 ? TLConfig._mTestTextSize : inSize);
	}

	public float GetListTextSize()
	{
		// Follows the same rule as the test size: a chosen level overrides, and index 0 scales the
		// default list size.
		if (_mListFontSize > 0)
			return TLConfig._mListFontSize[_mListFontSize];
		return GetTextSize(TLConfig._mListTextSize);
	}

	public float GetImageSize()
	{
		return TLConfig._mImageSize[_mImageSize] / 100;
	}

	/***************************************************************************************************************/
	// 檔案

	/**
	 * 讀取 UTF-16 的文字檔，沒有時傳回空字串
	 */
	public String LoadUTF16String(String inFile)
	{
		try
		{
			final InputStream tIn = _mActivity.getAssets().open(inFile);
			final ByteArrayOutputStream tOut = new ByteArrayOutputStream();
			final byte[] tBuf = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until read reports no more bytes, so the whole file is
			// buffered before it is decoded.
			while ((n = tIn.read(tBuf)) > 0)
				tOut.write(tBuf, 0, n);
			tIn.close();
			// The "UTF-16" charset uses a byte-order mark when one is present and assumes
			// big-endian when there is none.
			return new String(tOut.toByteArray(), "UTF-16");
		}
		catch (IOException e)
		{
			// A missing asset or a read error gives an empty string, which LoadUTF16CSV turns into
			// an empty list.
			return "";
		}
	}

	/**
	 * 讀取 UTF-16 的文字檔，每一行一筆，沒有時傳回空的列表
	 */
	public JMMStringArray LoadUTF16CSV(String inFile)
	{
		final JMMStringArray tArray = new JMMStringArray();
		final String tText = LoadUTF16String(inFile);
		if (tText.length() > 0)
		{
			// Splits on LF or CRLF; String.split drops trailing empty strings. Other empty lines
			// are kept here and are removed by callers such as TLDatabase and TLLinkBuffer.
			for (String tLine : tText.split("\r?\n"))
				tArray.Add(tLine);
		}
		return tArray;
	}

	private Bitmap mLoadBitmap(String inFile, float inSize)
	{
		try
		{
			final InputStream tIn = _mActivity.getAssets().open(inFile);
			final Bitmap tBitmap = BitmapFactory.decodeStream(tIn);
			tIn.close();
			// A stream that is not an image makes decodeStream return null, and that null is
			// passed back rather than scaled.
			return (tBitmap == null) ? null : TLConfig.CreateScaledBitmap(tBitmap, inSize);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * 題目的圖片，沒有時傳回 null
	 */
	public Bitmap LoadImage(TLWord inWord, float inSize, String inImageDir)
	{
		// An empty image field means the question has no image. Otherwise the path is the bank's
		// image folder plus the file name.
		if (inWord._mImage.length() == 0)
			return null;
		return mLoadBitmap(inImageDir + "/" + inWord._mImage, inSize);
	}

	public Bitmap LoadModelImage()
	{
		return mLoadBitmap("model.png", GetImageSize());
	}

	public Bitmap LoadListImage()
	{
		return mLoadBitmap("model.png", TLConfig._mListImageSize[_mListImageSize] / 100);
	}

	/***************************************************************************************************************/
	// 語音

	public void OnStart()
	{
		_mIsStop = false;
		_mSpeak.Start(_mActivity);
	}

	public void OnStop()
	{
		// _mIsStop is set before the speech engine closes, so SpeakPlaying already reports true
		// while the app is in the background.
		_mIsStop = true;
		_mSpeak.Close();
	}

	public void OnActivityResult(int inRequest, int inResponse, Intent inData)
	{
		_mGoogleGame.OnActivityResult(inRequest, inResponse, inData);
		// The game dialog sees every result. The speech install runs only for this request code,
		// and only when JSpeakTTS.IsInstall accepts the response.
		if (inRequest == REQUEST_SPEAK_CHECK && JSpeakTTS.IsInstall(inResponse))
			JSpeakTTS.Install(_mActivity);
	}

	public void SpeakSetting()
	{
		final String[] selstr = { "開啟語音", "關閉語音" };
		AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
		builder.setTitle("語音設定");
		builder.setNegativeButton("取消", null);
		builder.setItems(selstr, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Row 0 turns speech on and row 1 turns it off; turning it off also stops speech
				// already playing.
				_mIsSpeak = (which == 0);
				if (!_mIsSpeak)
					SpeakStop();
				mSaveConfig();
			}
		});
		builder.show();
	}

	public void SpeakText(String inText)
	{
		// While speech is off, the text is skipped.
		if (_mIsSpeak)
			_mSpeak.Speak(inText);
	}

	public void SpeakStop()
	{
		_mSpeak.Stop();
	}

	/**
	 * 語音播放中；在背景時也傳回 true，讓自動下一筆的計時等到回來，不會跑掉所在題目
	 */
	public boolean SpeakPlaying()
	{
		return _mIsStop || _mSpeak.IsPlaying();
	}

	/***************************************************************************************************************/
	// 廣告、其他

	public boolean IsAdView()
	{
		return (_mAdsEngine != null);
	}

	/**
	 * 在目前畫面的 inId 放入橫幅廣告
	 */
	public void CreateAdMobView(int inId)
	{
		// The view is looked up in the current activity layout, so this must be called after the
		// screen's layout is set. A missing view, or no ad engine, makes the call do nothing.
		final LinearLayout tLayout = _mActivity.findViewById(inId);
		if (_mAdsEngine == null || tLayout == null)
			return;
		// Any previous banner is released and closed before a new one is built in the layout.
		_mAdsEngine.Release();
		_mAdsEngine.BClose();
		_mAdsEngine.BCreate(tLayout, tLayout, JMMAdMobEngine.SIZE_BANNER);
	}

	public void ToGooglePlayHttp()
	{
		_mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_mGooglePlayHttp)));
	}

	public void ShowToast(String inText)
	{
		JMM.Toast(_mActivity, inText);
	}
}
