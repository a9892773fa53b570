/*
 * Runs the same kind of drill as a swipeable ViewPager whose pages come from
 * TLDStenoRun2016Adapter. Start sets the order, group and first position, builds the layout and
 * adapter, then calls mNext. mNext either reveals the current page's answer through mSpeakWord or
 * searches for the next page in the group and moves the pager there. The pager's onPageSelected,
 * fired by those moves and by swipes, records _mNow, saves it and runs mInitPage, which passes
 * over out-of-group pages and speaks the page. Here _mNow is the index of the page on screen, and
 * mSave stores it only for the in-order run.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMLoop;
import com.example.android.apis.JMMProc;
import com.example.android.apis.JMMStringArray;

import ttm.totomi.Locomotive.RC.R;

class TLDStenoRun2016 implements JMMProc.RProcCallback
{
	private final String 		KEY = "TLDStenoRun";

	private JMMStringArray		_mDB;
	private int					_mDBId = 0;
	/**
	 * 0 means shuffled order; any other value keeps record order and lets mSave keep the position.
	 */
	private int					_mIndexRandom = 0; // 0=亂數
	private int					_mTime = 0;
	private int					_mTimeRun = 0;
	private int					_mGroup = 0;
	private TLTitle				_mTitle = null;
	/**
	 * Index of the page on screen. Start leaves it one before the target so that mNext's increment
	 * lands on the target.
	 */
	private int					_mNow = 0;
	private int[]				_mId = null;
	private boolean				_mAssAuto = false;	// 顯示答案or仅显示下一个
	private boolean				_mAssIsShow = false;
	private final JMMLoop		_mLoop = new JMMLoop();
	/**
	 * Created by mInitAdapter and nulled by RProcExit.
	 */
	private ViewPager			_mDlgPager = null;
	private TLDStenoRun2016Adapter	_mDlgPagerAdapter = null;
	private final TLEngine		_mEngine;
	private final TLHistoryBuffer _mDBNote;

	public void finalize( )
	{

	}

	public TLDStenoRun2016(TLEngine inEngine,TLHistoryBuffer inDBNote)
	{
		_mEngine = inEngine;
		_mDBNote = inDBNote;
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
		_mDlgPager = null;
		_mDlgPagerAdapter = null;
		_mEngine.TLDStenoRun_OnClick(0);

		return true;
	}

	public boolean RProcReStart()
	{
		return true;
	}

	private CheckBox _mCheckNote = null;
	public void Start(int inDBId,int inIndexRandom,int inTime, boolean inIsAutoShowAss,int inStartMode,int inStartId, int inGroup)
	{
		TLDatabase	mDB = _mEngine.GetDatabase();
		Activity	mActivity = _mEngine.GetActivity();

		_mDB = mDB.GetDatabase(inDBId);
		_mDBId = inDBId;
		_mIndexRandom = inIndexRandom;		// 亂數排序
		_mTime		= inTime;		// 逾時時間,0=不逾時
		_mGroup = 0;
		_mAssAuto	= inIsAutoShowAss;	// 是否自动显示答案
		// True so the first mNext goes straight to the search instead of revealing.
		_mAssIsShow = true;			// 显示答案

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
			// Reads the saved page again, since a shuffled run may have moved _mNow.
			mLoad();
		}
		else if (2 == inStartMode) //2 = 自定義起始ID數字
		{
			_mNow = inStartId - 1;
		}
		_mNow = JMM.inmathi(_mDB.GetCount()-1,_mNow,0);
		// Example: start id 5 gives _mNow 4, then 3 here. The first mNext skips the reveal,
		// increments to 4 and shows page 4. In start mode 0 it becomes -1 here, and mNext raises
		// it to 0.
		_mNow -= 1;

		// 自動下一筆
		mInitLoop();

		_mTitle = mDB.GetTitle(inDBId);

		//建立索引
		int mCount = _mDB.GetCount();
		// Must be built before mInitAdapter, which hands _mId and _mTitle to the adapter.
		_mId = new int[mCount];
		for (int i = 0; i < mCount; i++)
		{
			_mId[i] = i;
		}
		if (inIndexRandom == 0) // 0= 亂數
		{
			// 亂數排序
			JMM.SeedRand(inDBId, _mId);
		}

		// Must come before mInitAdapter, which looks up the pager container in this layout.
		mActivity.setContentView(R.layout.stenorun2016);

		// 單字自訂的提示
		mInitAdapter();

		TextView tTextView = mActivity.findViewById(R.id.textView1);
		tTextView.setTextSize(_mEngine.GetTextSize(20));

		// 退出
		Button tButtonExit = mActivity.findViewById(R.id.topbar_exit);
		if (tButtonExit != null)
		{
			tButtonExit.setTextSize(_mEngine.GetTextSize(14));
			tButtonExit.setOnClickListener(new Button.OnClickListener()
			{
				public void onClick(View v)
				{
					RProcExit();
				}
			});
		}

		// 語音設定
		Button tButtSpeak = mActivity.findViewById(R.id.topbar_speak);
		if (tButtSpeak != null)
		{
			tButtSpeak.setTextSize(_mEngine.GetTextSize(14));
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
		_mCheckNote.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Acts on the word of page _mNow as the adapter returns it; if there is none, the
				// click changes nothing.
				TLWord mWord = _mDlgPagerAdapter.GetWord(_mNow);
				if (mWord != null)
				{
					boolean tCheck = _mCheckNote.isChecked();
					if (tCheck)
					{
						_mDBNote.Add(_mEngine.GetActivity(), mWord._mDBIndex,
								mWord.Index(),null);
					}
					else
					{
						_mDBNote.Delete(_mEngine.GetActivity(), mWord._mDBIndex,
								mWord.Index());
					}
				}
			}
		});

		// 顯示開始
		mNext();
		// Called directly to speak the first page and set the note box when setCurrentItem
		// reported no page change, as the new pager already shows page 0.
		if (_mNow == 0)
			mInitPage();

		// 顯示廣告
		_mEngine.CreateAdMobView(R.id.adview);
	}

	/**
	 * Adds each tick's elapsed time to _mTimeRun. Once the total reaches _mTime and speech is
	 * idle, it calls SpeakStop, speaks a single space, zeroes the count and advances. The tick
	 * returns false once _mId is null or the loop reports it is not looping.
	 */
	private void mInitLoop()
	{
		if (_mTime > 0)
		{
			_mLoop.BeginLoop(new JMMLoop.JMMLoopListen()
			{
				@Override
				public boolean JMMLoopListen_OnRun(long inTime)
				{
					boolean result = false;

					if (_mId != null && _mLoop.IsLooping())
					{
						_mTimeRun += inTime;
						if (_mTime <= _mTimeRun)
						{
							if (!_mEngine.SpeakPlaying())
							{
								_mEngine.SpeakStop();
								_mEngine.SpeakText(" ");
								_mTimeRun = 0;
								mNext();
							}
						}
						result = true;
					}
					return result;
				}
			}, 500);
			_mTimeRun = 0;
		}
		else
		{
			_mLoop.EndLoop();
		}
	}

	/**
	 * Builds a ViewPager in code with a generated id and adds it to the stenorun_adapter_root
	 * container, filling it. The adapter receives _mTitle, _mDB, _mId and _mAssAuto as they stand
	 * when this runs, and calls back through _mAdapterListen into mNext.
	 */
	private void mInitAdapter()
	{
		Activity activity = _mEngine.GetActivity();

		//1.0取得线性容器布局
		LinearLayout rootLayout = activity.findViewById(R.id.stenorun_adapter_root);
		//1.1设置ViewPager的布局属性
		LinearLayout.LayoutParams dlgParam	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		//1.2创建ViewPager、指定控件ID和指定适配器。
		_mDlgPager	= new ViewPager(activity);
		_mDlgPager.setId(TLConfig.generateViewId());
		_mDlgPagerAdapter = new TLDStenoRun2016Adapter(_mEngine,activity,_mTitle,_mDBId,_mDB,_mId,_mAssAuto,_mAdapterListen);
		_mDlgPager.setAdapter(_mDlgPagerAdapter);

		//1.3设置进阶监听
		_mDlgPager.setOnPageChangeListener(_mAdapterPageChangeListen);

		//1.4将ViewPager放入线性容器布局中
		rootLayout.addView(_mDlgPager, dlgParam);
	}

	private void mSave()
	{
		// Only the in-order drill keeps its place; a shuffled run starts from the start.
		if (_mIndexRandom == 0)
			return;
		SharedPreferences tSaveSPOP = _mEngine.GetActivity().getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor tEditSP = tSaveSPOP.edit();
		tEditSP.putInt(KEY+"_mNow", _mNow);
		tEditSP.commit(); 				//提交修改
	}

	private void mLoad()
	{
		SharedPreferences tLoadSP = _mEngine.GetActivity().getPreferences(Context.MODE_PRIVATE);
		// Defaults to 0 when nothing is saved, and reads the value whatever the order mode.
		_mNow = tLoadSP.getInt(KEY+"_mNow", 0);
	}

	public void End()
	{
		// Nulling _mId turns later mNext calls and timer ticks into no-ops.
		_mId = null;
		_mLoop.EndLoop();
	}

	/**
	 * Takes one step. If the current page's answer is not yet shown, it reveals and speaks the
	 * answer. Otherwise it moves to the next page for which the adapter returns a word whose
	 * CheckGroup(_mGroup) is true. After the last page it wraps to 0 with a toast, and it tries at
	 * most GetCount pages. _mAssIsShow is reset to _mAssAuto before the move, so with auto-answer
	 * on, each tap advances.
	 */
	private void mNext()
	{
		_mTimeRun = 0;
		if (_mId == null)
			return;

		// _mNow is -1 only before the first page, so the reveal step is skipped then.
		if (_mNow >= 0)
		{
			if (!_mAssIsShow)
			{
				_mAssIsShow = true;
				mSpeakWord();
				return;
			}
		}

		_mAssIsShow = _mAssAuto;
		_mNow++;

		if (_mNow < 0)
			_mNow = 0;

		int tLoopInt;
		for (tLoopInt = _mDB.GetCount(); tLoopInt > 0; tLoopInt--)
		{
			if (_mNow >= _mDB.GetCount())
			{
				JMM.Toast(_mEngine.GetActivity(),"閱讀完成，重新開始");
				_mNow = 0;
			}
			TLWord mWord = _mDlgPagerAdapter.GetWord(_mNow);
			if (mWord != null)
			{
				if (mWord.CheckGroup(_mGroup))
				{
					break;
				}
			}
			_mNow++;
		}

		// Moving the pager fires onPageSelected when the page changes, which saves and runs
		// mInitPage. The mSave below also covers the case where the page stays the same.
		if (_mDlgPager != null)
			_mDlgPager.setCurrentItem(_mNow);

		mSave();
		System.gc();
	}

	/**
	 * Has the adapter set up and speak page _mNow, with or without its answer as _mAssIsShow says.
	 */
	private void mSpeakWord()
	{
		_mDlgPagerAdapter.InitAss(_mNow, _mAssIsShow);
		_mDlgPagerAdapter.SpeakWord(_mNow, _mAssIsShow);

		System.gc();
	}

	private final TLDStenoRun2016Adapter.TLDStenoRun2016AdapterListen _mAdapterListen = new TLDStenoRun2016Adapter.TLDStenoRun2016AdapterListen()
	{
		@Override
		public void TLDStenoRun2016AdapterListen_OnNext()
		{
			mNext();
		}
	};

	private final ViewPager.OnPageChangeListener _mAdapterPageChangeListen = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrollStateChanged(int inState)
		{
		}

		@Override
		public void onPageScrolled(int inPosition, float inPositionOffset, int inPositionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int inPosition)
		{
			// Also fires on user swipes, so _mNow follows the page the user chose, not only the
			// page mNext picked.
			_mNow = inPosition;
			mSave();
			mInitPage();
		}
	};

	/**
	 * Prepares the page now on screen. A page with no word, or one outside the group, is handed to
	 * mNext. Otherwise the answer flag is reset to _mAssAuto, the page is spoken, and the note box
	 * shows whether the word is in the note buffer.
	 */
	private void mInitPage()
	{
		TLWord mWord = _mDlgPagerAdapter.GetPageWord(_mNow);
		if (mWord == null)
		{
			mNext();
			return;
		}

		_mTimeRun = 0;
		// Lets mNext below skip a page outside the group instead of revealing it.
		_mAssIsShow = true;

		if (!mWord.CheckGroup(_mGroup))
		{
			mNext();
			return;
		}

		_mAssIsShow = _mAssAuto;
		mSpeakWord();

		boolean mKeepNote = _mDBNote.Is(mWord._mDBIndex,mWord.Index());
		_mCheckNote.setChecked(mKeepNote);
		_mTimeRun = 0;
	}

	/**
	 * Index of the page currently shown.
	 */
	public int GetLastId()
	{
		return _mNow;
	}
}
