/*
 * Runs a flash-card drill over one database's records, one record per screen. Start picks the
 * records, their order (identity or reordered by JMM.SeedRand), the group filter and the first
 * position, builds the layout and shows the first record. After that, every tap on the title,
 * word, answer, image or next button, and the optional timer, goes through mNext. mNext alternates
 * two steps per record, first revealing the answer and then loading the next record, while
 * mInitAss drives the speech. _mNow is kept one past the shown record, saved to the activity
 * preferences on each advance and read back by the constructor.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMLoop;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;

import ttm.totomi.Locomotive.RC.R;

class TLDStenoRun implements JMMProc.RProcCallback
{
	/**
	 * Prefix of the preferences key; TLDStenoRun2016 uses the same string, so both build the same
	 * key name.
	 */
	private final String 		KEY = "TLDStenoRun";

	private JMMStringArray		_mDB;
	private int					_mDBId = 0;
	private int					_mMode = 0; // 0= 亂數
	private int					_mTime = 0;
	private int					_mTimeRun = 0;
	private int					_mGroup = 0;
	private final TLWord		_mWord = new TLWord();
	private TLTitle				_mTitle = null;
	/**
	 * Index into _mId of the next record to try. After a record is shown it holds that record's
	 * position plus one, e.g. 3 after showing position 2.
	 */
	private int					_mNow = 0;
	/**
	 * Display order: _mId[k] is the database record shown at position k, either k itself or a
	 * reordered permutation.
	 */
	private int[]				_mId = null;
	private boolean				_mAssAuto = false;	// 顯示答案or仅显示下一个
	/**
	 * True once the current record's answer is on screen; mNext reads it to choose between
	 * revealing and advancing.
	 */
	private boolean				_mAssIsShow = false;
	private final JMMLoop		_mLoop = new JMMLoop();
	private final TLEngine		_mEngine;
	private final TLHistoryBuffer _mDBNote;

	public void finalize( )
	{

	}

	public TLDStenoRun(TLEngine inEngine,TLHistoryBuffer inDBNote)
	{
		_mEngine = inEngine;
		_mDBNote = inDBNote;
		// mLoad runs only here, so a later Start in start mode 1 resumes from the _mNow left by
		// this load or by this instance's previous run.
		mLoad();
	}

	public boolean RProcInit()
	{
		return true;
	}

	public boolean RProcRun()
	{
		return true;
	}

	public boolean RProcEnd()
	{
		return true;
	}

	public boolean RProcExit()
	{
		_mEngine.TLDStenoRun_OnClick(0);

		return true;
	}

	public boolean RProcReStart()
	{
		return true;
	}

	private CheckBox _mCheckNote = null;
	public void Start(int inDBId,int inMode,int inTime, boolean inIsAutoShowAss,int inStartMode,int inStartId, int inGroup)
	{
		TLDatabase	mDB = _mEngine.GetDatabase();
		Activity	mActivity = _mEngine.GetActivity();

		_mDB = mDB.GetDatabase(inDBId);
		_mDBId = inDBId;
		_mMode	= inMode;			// 0=亂數,1=順序
		_mTime	= inTime;			// 逾時時間,0=不逾時
		_mGroup = 0;
		_mAssAuto = inIsAutoShowAss;// 是否自动显示答案
		// Set true so the first mNext call loads a record instead of trying to reveal an answer.
		_mAssIsShow = true;

		// 該總類是否有設定群組
		TLTitle tTitle = mDB.GetTitle(inDBId);
		if (tTitle != null)
		{
			if (tTitle._mIsGroup)
				_mGroup = mDB.GetGroupId(inGroup);
		}

		//彈性啟動
		if (inStartMode == 0) //0 = 從頭開始
		{
			_mNow = 0;
		}
		else if (1 == inStartMode) //1 = 還原到離開應用程式時所在ID
		{
			// _mNow is one past the last shown record, as mNext and mLoad leave it; this steps back
			// to that record.
			_mNow -= 1;
		}
		else if (2 == inStartMode) //2 = 自定義起始ID數字
		{
			_mNow = inStartId - 1;
		}
		_mNow = JMM.inmathi(_mDB.GetCount()-1, _mNow, 0);

		// 自動下一筆
		if (_mTime > 0)
		{
			// Each tick adds the elapsed inTime to _mTimeRun. Once the total reaches _mTime, the
			// next step fires only when speech has stopped, so a long spoken item postpones the
			// advance. mNext also zeroes _mTimeRun, so a manual tap restarts the countdown.
			_mLoop.BeginLoop(new JMMLoop.JMMLoopListen()
			{
				@Override
				public boolean JMMLoopListen_OnRun(long inTime)
				{
					_mTimeRun += inTime;
					if (_mTime <= _mTimeRun)
					{
						if (!_mEngine.SpeakPlaying())
						{
							_mTimeRun = 0;
							mNext();
						}
					}
					return true;
				}
			}, 100);
			_mTimeRun = 0;
		}
		else
		{
			// Stops a timer left running by an earlier Start that had a timeout.
			_mLoop.EndLoop();
		}

		_mTitle = mDB.GetTitle(inDBId);

		//建立索引
		int mCount = _mDB.GetCount();
		// Rebuilt on every Start from the current record count. End clears it, and mNext does
		// nothing while it is null.
		_mId = new int[mCount];
		for (int i = 0; i < mCount; i++)
		{
			_mId[i] = i;
		}
		if (inMode == 0) // 0= 亂數
		{
			// 亂數排序
			JMM.SeedRand(inDBId, _mId);
		}

		// 顯示畫面
		mActivity.setContentView(R.layout.stenorun);

		TextView tTextView = mActivity.findViewById(R.id.textView1);
		tTextView.setTextSize(_mEngine.GetTextSize(20));

		// 总类名称
		tTextView = mActivity.findViewById(R.id.stenorun_title);
		tTextView.setTextSize(_mEngine.GetTextSize(20));
		// The title, word, answer, next button and image all share _mOnNextCheckListen, so tapping
		// any of them takes the same reveal-or-advance step.
		tTextView.setOnClickListener(_mOnNextCheckListen);

		// 單字
		tTextView = mActivity.findViewById(R.id.stenorun_word);
		tTextView.setTextSize(_mEngine.GetTextSize(20));
		tTextView.setOnClickListener(_mOnNextCheckListen);

		// 答案按鈕
		tTextView = mActivity.findViewById(R.id.stenorun_ass);
		tTextView.setTextSize(_mEngine.GetTextSize(20));
		tTextView.setOnClickListener(_mOnNextCheckListen);

		// 下一筆按鈕
		Button tButton = mActivity.findViewById(R.id.stenorun_next);
		tButton.setTextSize(_mEngine.GetTextSize(20));
		tButton.setOnClickListener(_mOnNextCheckListen);

		Button tButtonExit = mActivity.findViewById(R.id.topbar_exit);
		if (tButtonExit != null)
		{
			tButtonExit.setTextSize(_mEngine.GetTextSize(20));
			tButtonExit.setOnClickListener(new Button.OnClickListener()
			{
				public void onClick(View v)
				{
					RProcExit();
				}
			});
		}

		Button tButtSpeak = mActivity.findViewById(R.id.topbar_speak);
		if (tButtSpeak != null)
		{
			tButtSpeak.setTextSize(_mEngine.GetTextSize(20));
			tButtSpeak.setOnClickListener(new Button.OnClickListener()
			{
				public void onClick(View v)
				{
					_mEngine.SpeakSetting();
				}
			});
		}

		//我的筆記本：
		_mCheckNote = mActivity.findViewById(R.id.check_mynote);
		_mCheckNote.setTextSize(_mEngine.GetTextSize(20));
		// Adds or removes the record currently held in _mWord in the note buffer, keyed by its
		// database index and Index(). mNext sets the box from the buffer each time it loads a
		// record.
		_mCheckNote.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean tCheck = _mCheckNote.isChecked();
				if (tCheck)
				{
					_mDBNote.Add(_mEngine.GetActivity(), _mWord._mDBIndex,
							_mWord.Index(), null);
				}
				else
				{
					_mDBNote.Delete(_mEngine.GetActivity(), _mWord._mDBIndex,
							_mWord.Index());
				}
			}
		});

		// 顯示開始
		mNext();

		// 顯示廣告
		_mEngine.CreateAdMobView(R.id.adview);
		return;
	}

	private void mSave()
	{
		// The commit below writes synchronously, and it runs on every advance.
		SharedPreferences tSaveSPOP = _mEngine.GetActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor tEditSP = tSaveSPOP.edit();
		tEditSP.putInt(KEY+"_mNow", _mNow);
		tEditSP.commit(); 				//提交修改
	}

	private void mLoad()
	{
		SharedPreferences tLoadSP = _mEngine.GetActivity().getPreferences(Context.MODE_PRIVATE);
		// The saved value is the shown record; _mNow is kept one past it, as mNext leaves it.
		_mNow = tLoadSP.getInt(KEY+"_mNow", _mNow - 1) + 1;
	}

	public void End()
	{
		// Clearing _mId makes any later mNext, from a click or a timer tick, return early.
		_mId = null;
		_mLoop.EndLoop();
	}

	/**
	 * Speaks and fills the answer area for the current _mWord. With _mAssAuto,
	 * GetSpeakTestItemAndAss is spoken whatever inIsShow says. Otherwise inIsShow chooses
	 * GetSpeakAss or GetSpeakTestAndItem. inIsShow is stored in _mAssIsShow and decides whether
	 * the answer text precedes the trailing line breaks.
	 */
	private void mInitAss(boolean inIsShow) // inIsShow=答案or下一個提問
	{
		Activity mActivity = _mEngine.GetActivity();
		String tString;

		TextView tTextView = mActivity.findViewById(R.id.stenorun_ass);

//答案語音播報
	if (_mAssAuto)
	{
		// 自動播放答案
		_mEngine.SpeakText( _mWord.GetSpeakTestItemAndAss() );
	}
	else
	{
		if (inIsShow)
		{
			// 答案
			_mEngine.SpeakText( _mWord.GetSpeakAss() );
		}
		else
		{
			// 測驗提示
			_mEngine.SpeakText( _mWord.GetSpeakTestAndItem() );
		}
	}

		_mAssIsShow = inIsShow;

	if (inIsShow)
		{
		tString = "答案：" + _mWord._mAss + "\r\n\r\n\r\n\r\n \r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n";
	}
	else
	{
			tString = "\r\n\r\n\r\n\r\n \r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n";
		}
		tTextView.setText(tString);
		tTextView.setTextSize(_mEngine.GetTestTextSize(0));
		tTextView.setTextColor(Color.WHITE);
	}

	/**
	 * Advances one step. If a record is already showing without its answer, it only reveals the
	 * answer. Otherwise it searches forward from _mNow, wrapping to 0 past the end, for a record
	 * that _mWord.Init accepts and whose group matches _mGroup (0 accepts every group). At most
	 * GetCount tries are made; if none match, _mWord keeps the last record tried. It then fills
	 * the screen, saves _mNow and moves it one past the shown record.
	 */
	private void mNext()
	{
		Activity mActivity = _mEngine.GetActivity();
		Bitmap tBitmap;

		String tString = "";
		_mTimeRun = 0;

		// 切换頁面的同事,還原后滚动到头
		ScrollView scrollView = mActivity.findViewById(R.id.scrollview1);
		if (scrollView != null)
			scrollView.fullScroll(ScrollView.FOCUS_UP);

		if (_mId == null)
			return;

		// On entry _mNow is 0 only right after Start, before any record of the run was shown, so
		// the reveal step is skipped then.
		if (_mNow > 0)
		{
			if (!_mAssIsShow)
			{
				mInitAss(true); // 顯示答案
				return;
			}
		}

		_mAssIsShow = false;

		// 搜尋下一筆
		int tLoopInt;
		// Example: with 5 records, _mNow is 5 after showing position 4. The check below wraps it
		// to 0 and tries _mId[0]; in group mode it keeps stepping until a record of group _mGroup
		// is found.
		for (tLoopInt = _mDB.GetCount(); tLoopInt > 0; tLoopInt--)
		{
			if (_mNow >= _mDB.GetCount())
			{
				_mNow = 0;
			}
			if (_mWord.Init(_mDBId, _mDB.GetAt(_mId[_mNow])))
			{
				if (_mGroup == 0)
					break;
				if (_mWord._mGroup == _mGroup)
					break;
			}
			_mNow++;
		}

		boolean mKeepNote = _mDBNote.Is(_mWord._mDBIndex,_mWord.Index());
		_mCheckNote.setChecked(mKeepNote);

		TextView tTextView;

		// 第幾題
		tTextView = mActivity.findViewById(R.id.stenorun_title);
		tString = "第"+_mWord._mId+"題";
		tTextView.setText(tString);
		tTextView.setTextSize(_mEngine.GetTextSize(16));

		// 測驗題目&選項
		tTextView = mActivity.findViewById(R.id.stenorun_word);
		tString = _mWord._mText + "\r\n" + _mWord.GetAss();
		tTextView.setText(tString);
		tTextView.setTextSize(_mEngine.GetTextSize(20));
		tTextView.setTextColor(Color.WHITE);

		// 播放題目&選項的語音
		mInitAss(_mAssAuto);

		// 顯示圖片
		ImageView tImageView = mActivity.findViewById(R.id.icon1);
		tBitmap =_mEngine.LoadImage(_mWord, _mEngine.GetImageSize(), _mTitle._mImageDir);
		if (tBitmap != null)
		{
			TLConfig.SetImage(tImageView, tBitmap, _mEngine.GetImageSize());
			tImageView.setVisibility(View.VISIBLE);
			tImageView.setOnClickListener(_mOnNextCheckListen);
		}
		else
		{
			tImageView.setImageBitmap(null);
			tImageView.setVisibility(View.GONE);
		}

		// Saves the position of the shown record before the increment; mLoad adds the one back.
		mSave();

		System.gc();
		_mNow++;
	}

	private final View.OnClickListener _mOnNextCheckListen = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mNext();
		}
	};

	/**
	 * One past the last shown record, not the shown record itself.
	 */
	public int GetLastId()
	{
		return _mNow;
	}
}
