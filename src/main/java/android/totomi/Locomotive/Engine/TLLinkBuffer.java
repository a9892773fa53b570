/*
 * Shows a list dialog built from tab-separated lines. The first field is the row label, and the
 * second is a web address opened with ACTION_VIEW when its row is picked. Empty lines are removed
 * from the passed array itself at construction, so row positions match line positions.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMStringArray;

/**
 * 連結列表：每一行是 名稱 \t 網址，選一個就以瀏覽器開啟
 */
class TLLinkBuffer
{
	private final Activity			_mActivity;
	private final String			_mTitle;
	private final JMMStringArray	_mLine;

	public TLLinkBuffer(Activity inActivity, String inTitle, JMMStringArray inLine)
	{
		_mActivity = inActivity;
		_mTitle = inTitle;
		_mLine = inLine;
		_mLine.RemoveEmpty();
	}

	public void Show()
	{
		final String[] tName = new String[_mLine.GetCount()];
		for (int i = 0; i < tName.length; i++)
		{
			tName[i] = JMM.strchr16(_mLine.GetAt(i), 0, '\t');
		}
		final DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				final String tUrl = JMM.strchr16(_mLine.GetAt(which), 1, '\t');
				// A line with no tab has no address, so picking it does nothing. The address is
				// trimmed before it is parsed.
				if (tUrl != null)
					_mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tUrl.trim())));
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
		builder.setTitle(_mTitle);
		builder.setNegativeButton("取消", null);
		builder.setItems(tName, ListClick);
		builder.show();
	}
}
