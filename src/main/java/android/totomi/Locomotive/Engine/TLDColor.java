/*
 * Offers three background themes, each a background color paired with a text color, and stores the
 * chosen index in SharedPreferences. SetBackColor and SetTextColor read the stored index on every
 * call, so a view picks up a new choice whenever it is colored again. Building a TLDColor shows
 * the choice as a radio-button dialog, and each button is drawn in its own theme's colors.
 */
package android.totomi.Locomotive.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 背景主題：深色的背景配淺色的字，選擇存在 SharedPreferences
 */
class TLDColor
{
	/**
	 * Serves as both the preferences file name and the key inside it. The saved int indexes NAME,
	 * BACK_COLOR and TEXT_COLOR in parallel, and it reads as 0 when nothing has been saved.
	 */
	private static final String		KEY = "TLDColor";
	private static final String[]	NAME = { "黑色", "深藍", "深綠" };
	private static final int[]		BACK_COLOR = { 0xff000000, 0xff0d1b3e, 0xff0b2e13 };
	private static final int[]		TEXT_COLOR = { 0xffffffff, 0xffe0e8ff, 0xffe0ffe0 };

	public interface TLDColorListen
	{
		void TLDColorListen_OnOK();
	}

	private static int mLoad(Context inContext)
	{
		return inContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).getInt(KEY, 0);
	}

	public static void SetBackColor(View inView)
	{
		inView.setBackgroundColor(BACK_COLOR[mLoad(inView.getContext())]);
	}

	public static void SetTextColor(TextView inView)
	{
		inView.setTextColor(TEXT_COLOR[mLoad(inView.getContext())]);
	}

	/**
	 * 顯示主題的選擇，確定時儲存並通知 inListen，取消時不變
	 */
	public TLDColor(final Activity inActivity, float inTextSize, final TLDColorListen inListen)
	{
		final RadioGroup tGroup = new RadioGroup(inActivity);
		for (int i = 0; i < NAME.length; i++)
		{
			final RadioButton tButton = new RadioButton(inActivity);
			tButton.setId(TLConfig.generateViewId());
			tButton.setText(NAME[i]);
			tButton.setTextSize(inTextSize);
			tButton.setTextColor(TEXT_COLOR[i]);
			tButton.setBackgroundColor(BACK_COLOR[i]);
			tGroup.addView(tButton);
		}
		tGroup.check(tGroup.getChildAt(mLoad(inActivity)).getId());

		AlertDialog.Builder builder = new AlertDialog.Builder(inActivity);
		builder.setTitle("背景主題設定");
		builder.setView(tGroup);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("確定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The checked id is mapped back to a child position, which equals the theme index
				// because the buttons were added in array order.
				final int tSel = tGroup.indexOfChild(tGroup.findViewById(tGroup.getCheckedRadioButtonId()));
				inActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().putInt(KEY, tSel).commit();
				inListen.TLDColorListen_OnOK();
			}
		});
		builder.show();
	}
}
