/*
 * Keeps text lines in insertion order: Add appends, GetAt reads by index, and RemoveEmpty drops
 * null or whitespace-only lines.
 */
package com.example.android.apis;

import java.util.ArrayList;

/**
 * 文字列表，每一行一筆
 */
public class JMMStringArray
{
	private final ArrayList<String> _mList = new ArrayList<String>();

	public void Add(String inText)
	{
		_mList.add(inText);
	}

	public int GetCount()
	{
		return _mList.size();
	}

	public String GetAt(int inIndex)
	{
		return _mList.get(inIndex);
	}

	/**
	 * 移除空白行
	 */
	public void RemoveEmpty()
	{
		// Walks backward so each removal leaves the indices still to visit unchanged.
		for (int i = _mList.size() - 1; i >= 0; i--)
		{
			final String str = _mList.get(i);
			if (str == null || str.trim().length() == 0)
				_mList.remove(i);
		}
	}
}
