/*
 * Feeds a ViewPager one page per entry in the id array, and parses each question line from the
 * database when it is needed. Pages are inflated in instantiateItem and kept in a sparse array by
 * position until destroyItem drops them, so InitAss can later reach a live page to show or clear
 * its answer. Tapping any page tells the listener to advance. SpeakWord chooses what to speak from
 * the auto-answer flag and from whether the answer is shown.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.apis.JMMStringArray;

import ttm.totomi.Locomotive.RC.R;

/**
 * TLDStenoRun2016 的頁面：每一筆是一頁，依 _mId 的順序，點一下頁面就通知 OnNext
 */
class TLDStenoRun2016Adapter extends PagerAdapter
{
	private final TLEngine			_mEngine;
	private final Activity			_mActivity;
	private final TLTitle			_mTitle;
	private final int				_mDBId;
	private final JMMStringArray	_mDB;
	/**
	 * Sets the page order: position p shows database row _mId[p], so getCount is this array's
	 * length.
	 */
	private final int[]				_mId;
	private final boolean			_mAssAuto;
	private final TLDStenoRun2016AdapterListen	_mListen;
	/**
	 * Holds only the pages currently attached to the pager. Lookups for other positions return
	 * null, and InitAss then does nothing.
	 */
	private final SparseArray<View>	_mPage = new SparseArray<View>();

	public interface TLDStenoRun2016AdapterListen
	{
		void TLDStenoRun2016AdapterListen_OnNext();
	}

	public TLDStenoRun2016Adapter(TLEngine inEngine, Activity inActivity, TLTitle inTitle, int inDBId,
			JMMStringArray inDB, int[] inId, boolean inAssAuto, TLDStenoRun2016AdapterListen inListen)
	{
		_mEngine = inEngine;
		_mActivity = inActivity;
		_mTitle = inTitle;
		_mDBId = inDBId;
		_mDB = inDB;
		_mId = inId;
		_mAssAuto = inAssAuto;
		_mListen = inListen;
	}

	/**
	 * 第 inPos 頁的題目，無法解析時傳回 null
	 */
	public TLWord GetWord(int inPos)
	{
		final TLWord tWord = new TLWord();
		// Callers pass a position inside the id array; GetPageWord is the variant that adds the
		// range check.
		if (!tWord.Init(_mDBId, _mDB.GetAt(_mId[inPos])))
			return null;
		return tWord;
	}

	public TLWord GetPageWord(int inPos)
	{
		if (inPos < 0 || inPos >= _mId.length)
			return null;
		return GetWord(inPos);
	}

	/**
	 * 在第 inPos 頁顯示或清除答案
	 */
	public void InitAss(int inPos, boolean inIsShow)
	{
		final View tPage = _mPage.get(inPos);
		final TLWord tWord = GetPageWord(inPos);
		if (tPage == null || tWord == null)
			return;
		final TextView tTextView = tPage.findViewById(R.id.stenorun_ass);
		tTextView.setText(inIsShow ? "答案：" + tWord._mAss : "");
	}

	/**
	 * 與 TLDStenoRun.mInitAss 相同的語音
	 */
	public void SpeakWord(int inPos, boolean inIsShow)
	{
		final TLWord tWord = GetPageWord(inPos);
		if (tWord == null)
			return;
		// Auto mode speaks question, options and answer together. Otherwise it speaks the answer
		// alone once the answer is shown, or the question and options before that.
		if (_mAssAuto)
			_mEngine.SpeakText(tWord.GetSpeakTestItemAndAss());
		else if (inIsShow)
			_mEngine.SpeakText(tWord.GetSpeakAss());
		else
			_mEngine.SpeakText(tWord.GetSpeakTestAndItem());
	}

	@Override
	public int getCount()
	{
		return _mId.length;
	}

	@Override
	public boolean isViewFromObject(View inView, Object inObject)
	{
		return (inView == inObject);
	}

	@Override
	public Object instantiateItem(ViewGroup inContainer, int inPos)
	{
		final View tPage = LayoutInflater.from(_mActivity).inflate(R.layout.stenorun2016_page, inContainer, false);
		final TLWord tWord = GetWord(inPos);
		// A line that fails to parse still yields a page, left with the layout's default text, so
		// page count and positions stay aligned.
		if (tWord != null)
		{
			TextView tTextView = tPage.findViewById(R.id.stenorun_title);
			tTextView.setText("第" + tWord._mId + "題");
			tTextView.setTextSize(_mEngine.GetTextSize(16));

			tTextView = tPage.findViewById(R.id.stenorun_word);
			tTextView.setText(tWord._mText + "\r\n" + tWord.GetAss());
			tTextView.setTextSize(_mEngine.GetTextSize(20));
			tTextView.setTextColor(Color.WHITE);

			tTextView = tPage.findViewById(R.id.stenorun_ass);
			tTextView.setTextSize(_mEngine.GetTestTextSize(0));
			tTextView.setTextColor(Color.WHITE);

			final ImageView tImageView = tPage.findViewById(R.id.icon1);
			final Bitmap tBitmap = _mEngine.LoadImage(tWord, _mEngine.GetImageSize(), _mTitle._mImageDir);
			if (tBitmap != null)
				TLConfig.SetImage(tImageView, tBitmap, _mEngine.GetImageSize());
			else
				tImageView.setVisibility(View.GONE);
		}
		tPage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_mListen.TLDStenoRun2016AdapterListen_OnNext();
			}
		});
		inContainer.addView(tPage);
		_mPage.put(inPos, tPage);
		// The page is registered first so that InitAss can find it. In auto mode the answer is
		// shown as soon as the page is built.
		InitAss(inPos, _mAssAuto);
		return tPage;
	}

	@Override
	public void destroyItem(ViewGroup inContainer, int inPos, Object inObject)
	{
		inContainer.removeView((View)inObject);
		_mPage.remove(inPos);
	}
}
