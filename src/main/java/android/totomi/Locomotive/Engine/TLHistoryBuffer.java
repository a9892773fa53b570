/*
 * Keeps a list of { bank, question number } pairs. The constructor restores it from
 * SharedPreferences, and the whole list is rewritten after each change. Add never inserts a pair
 * that is already present, and Delete ignores a missing pair; both skip the save when nothing
 * changes. Lookups are linear scans.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 我的筆記本：記下的題目(題庫編號, 題號)，存在 SharedPreferences
 */
class TLHistoryBuffer
{
	private static final String		KEY = "TLHistoryBuffer";

	private final ArrayList<int[]>	_mList = new ArrayList<int[]>();

	public TLHistoryBuffer(Activity inActivity)
	{
		final SharedPreferences tLoadSP = inActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		final int n = tLoadSP.getInt(KEY + "_n", 0);
		for (int i = 0; i < n; i++)
		{
			// Entries are stored as a count plus indexed _db and _id keys; a missing key reads as
			// 0.
			_mList.add(new int[] { tLoadSP.getInt(KEY + "_db" + i, 0), tLoadSP.getInt(KEY + "_id" + i, 0) });
		}
	}

	private void mSave(Activity inActivity)
	{
		final SharedPreferences.Editor tEditSP = inActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		// Clearing first drops keys left over from a longer earlier list, so indexes beyond the
		// new count don't linger.
		tEditSP.clear();
		tEditSP.putInt(KEY + "_n", _mList.size());
		for (int i = 0; i < _mList.size(); i++)
		{
			tEditSP.putInt(KEY + "_db" + i, _mList.get(i)[0]);
			tEditSP.putInt(KEY + "_id" + i, _mList.get(i)[1]);
		}
		tEditSP.commit();
	}

	private int mFind(int inDBIndex, int inIndex)
	{
		for (int i = 0; i < _mList.size(); i++)
		{
			if (_mList.get(i)[0] == inDBIndex && _mList.get(i)[1] == inIndex)
				return i;
		}
		return -1;
	}

	public void Add(Activity inActivity, int inDBIndex, int inIndex, String inNote)
	{
		if (mFind(inDBIndex, inIndex) >= 0)
			return;
		_mList.add(new int[] { inDBIndex, inIndex });
		mSave(inActivity);
	}

	public void Delete(Activity inActivity, int inDBIndex, int inIndex)
	{
		final int i = mFind(inDBIndex, inIndex);
		if (i < 0)
			return;
		_mList.remove(i);
		mSave(inActivity);
	}

	public boolean Is(int inDBIndex, int inIndex)
	{
		return (mFind(inDBIndex, inIndex) >= 0);
	}

	public int AllCount()
	{
		return _mList.size();
	}

	/**
	 * 第 i 筆的 { 題庫編號, 題號 }
	 */
	public int[] GetAt(int inIndex)
	{
		return _mList.get(inIndex);
	}
}
