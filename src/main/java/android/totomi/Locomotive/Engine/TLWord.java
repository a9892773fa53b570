/*
 * Holds one parsed question line. Init fills the fields, and the getters build display text and
 * speech text from them.
 */
package android.totomi.Locomotive.Engine;

import com.example.android.apis.JMM;

/**
 * 題庫的一筆：題號 \t 群組 \t 題目 \t 選項 \t 答案 \t 圖檔
 */
class TLWord
{
	public int		_mId = 0;		// 題號
	public int		_mGroup = 0;
	public String	_mText = "";	// 題目
	public String	_mItem = "";	// 選項，是非題時為空
	public String	_mAss = "";		// 答案
	public String	_mImage = "";	// 圖檔，沒有時為空
	public int		_mDBIndex = 0;

	/**
	 * 解析一行，格式不對時傳回 false 且不改變內容
	 */
	public boolean Init(int inDBId, String inLine)
	{
		final String tText = JMM.strchr16(inLine, 2, '\t');
		final String tItem = JMM.strchr16(inLine, 3, '\t');
		final String tAss = JMM.strchr16(inLine, 4, '\t');
		final String tImage = JMM.strchr16(inLine, 5, '\t');
		final int tId, tGroup;
		// A line needs at least five fields. With fewer, the answer field is null and Init returns
		// before any field changes.
		if (tAss == null)
			return false;
		try
		{
			// The number and group must be integers after trimming: " 12 " parses to 12, while an
			// empty field fails the whole line.
			tId = Integer.parseInt(JMM.strchr16(inLine, 0, '\t').trim());
			tGroup = Integer.parseInt(JMM.strchr16(inLine, 1, '\t').trim());
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		_mId = tId;
		_mGroup = tGroup;
		_mText = tText;
		_mItem = tItem;
		_mAss = tAss;
		_mImage = (tImage == null) ? "" : tImage.trim();
		_mDBIndex = inDBId;
		return true;
	}

	public String GetAss()
	{
		return _mItem;
	}

	public int Index()
	{
		return _mId;
	}

	public boolean CheckGroup(int inGroup)
	{
		// Group 0 matches every word, the same convention TLDatabase.GetGroupId uses for all
		// groups.
		return (inGroup == 0 || _mGroup == inGroup);
	}

	public String GetSpeakTestAndItem()
	{
		return _mText + "\r\n" + _mItem;
	}

	public String GetSpeakAss()
	{
		return "答案\r\n" + _mAss;
	}

	public String GetSpeakTestItemAndAss()
	{
		return GetSpeakTestAndItem() + "\r\n" + GetSpeakAss();
	}
}
