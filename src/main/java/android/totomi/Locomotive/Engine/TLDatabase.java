/*
 * Loads the title list once at construction, one TLTitle per non-empty line, and keeps a slot
 * array of the same size for each bank's lines. A bank's file is read only on its first
 * GetDatabase call and cached after that, so repeated calls share one array.
 */
package android.totomi.Locomotive.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

/**
 * 題庫：TITLE.txt 的每一行是一個題庫，行號就是題庫的編號
 */
class TLDatabase
{
	private final TLEngine			_mEngine;
	private final TLTitle[]			_mTitle;
	private final JMMStringArray[]	_mDB;

	public TLDatabase(TLEngine inEngine)
	{
		_mEngine = inEngine;
		final JMMStringArray tTitle = mLoad("TITLE.txt");
		_mTitle = new TLTitle[tTitle.GetCount()];
		_mDB = new JMMStringArray[tTitle.GetCount()];
		for (int i = 0; i < _mTitle.length; i++)
		{
			_mTitle[i] = new TLTitle(tTitle.GetAt(i));
		}
	}

	private JMMStringArray mLoad(String inFile)
	{
		final JMMStringArray tArray = _mEngine.LoadUTF16CSV(inFile);
		// Blank lines are dropped before use, so positions here count only non-empty lines.
		tArray.RemoveEmpty();
		return tArray;
	}

	public TLTitle GetTitle(int inId)
	{
		if (inId < 0 || inId >= _mTitle.length)
			return null;
		return _mTitle[inId];
	}

	/**
	 * 題庫的每一行，第一次用到時才載入
	 */
	public JMMStringArray GetDatabase(int inId)
	{
		if (_mDB[inId] == null)
			_mDB[inId] = mLoad(_mTitle[inId]._mFile);
		return _mDB[inId];
	}

	/**
	 * 群組選項 0 是全部群組，n 是群組 n
	 */
	public int GetGroupId(int inIndex)
	{
		return inIndex;
	}

	/**
	 * EXPMENU.txt 的標題，沒有時傳回 null
	 */
	public String[] GetQA()
	{
		final JMMStringArray tMenu = mLoad("EXPMENU.txt");
		if (tMenu.GetCount() == 0)
			return null;
		final String[] tTitle = new String[tMenu.GetCount()];
		for (int i = 0; i < tTitle.length; i++)
		{
			// Takes the second tab-separated field of each menu line; a line without a tab leaves
			// null in that slot.
			tTitle[i] = JMM.strchr16(tMenu.GetAt(i), 1, '\t');
		}
		return tTitle;
	}
}
