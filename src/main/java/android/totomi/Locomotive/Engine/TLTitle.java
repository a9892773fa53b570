/*
 * Splits one title line into its tab fields. Missing later fields become null, and the group flag
 * is true only for the exact text "1".
 */
package android.totomi.Locomotive.Engine;

import com.example.android.apis.JMM;

/**
 * 題庫的標題：名稱 \t 資料檔 \t 群組 \t 圖檔目錄
 */
class TLTitle
{
	public final String		_mName;
	public final String		_mFile;
	public final boolean	_mIsGroup;
	public final String		_mImageDir;

	public TLTitle(String inLine)
	{
		_mName = JMM.strchr16(inLine, 0, '\t');
		_mFile = JMM.strchr16(inLine, 1, '\t');
		_mIsGroup = "1".equals(JMM.strchr16(inLine, 2, '\t'));
		_mImageDir = JMM.strchr16(inLine, 3, '\t');
	}
}
