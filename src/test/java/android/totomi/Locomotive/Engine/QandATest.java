/*
 * Covers the 問與答 screen. It checks the folder list, opening one folder's entries, an entry's text
 * in a dialog, switching folders with the select button, and leaving to the main menu. A second
 * test checks the toast when the folder list is empty.
 */
package android.totomi.Locomotive.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ttm.totomi.Locomotive.RC.R;

public class QandATest extends AppTestBase
{
	@Test
	public void FoldersEntriesAndText()
	{
		Launch();
		Click(R.id.startmenu_Button12_QandA);
		assertEquals("考照須知\r\n報名與考試流程", Item(0));
		assertEquals("騎乘安全\r\n安全駕駛觀念", Item(1));

		ChooseItem(1);
		assertEquals("騎乘安全", Text(R.id.qandalist_title));
		final ViewGroup root = (ViewGroup)activity.findViewById(R.id.qandalist_root);
		assertEquals(2, root.getChildCount());
		assertEquals("雨天騎車要注意什麼？",
				((TextView)root.getChildAt(1).findViewById(R.id.qa_and_dalist_item_text)).getText().toString());

		// Tapping the entry row opens a dialog whose title text view holds the answer.
		root.getChildAt(1).performClick();
		Idle();
		final TextView text = (TextView)Dialog().findViewById(R.id.worditem_TextView_title);
		assertTrue(text.getText().toString().startsWith("路面濕滑，應放慢速度"));
		Dialog().dismiss();

		Click(R.id.qandalist_sel);
		ChooseItem(0);
		assertEquals("考照須知", Text(R.id.qandalist_title));
		Click(R.id.topbar_exit);
		assertEquals("主選單", Text(R.id.startmenu_Text1));
	}

	@Test
	public void NoEntriesGiveToast()
	{
		Launch();
		// A missing asset gives an empty list and an empty string rather than an exception.
		assertEquals(0, Engine().LoadUTF16CSV("none.txt").GetCount());
		assertEquals("", Engine().LoadUTF16String("none.txt"));
		// Puts that empty list in the Q&A list's private _mTitle, so the button finds no folders.
		SetField(Field(Engine(), "_mQandAList"), "_mTitle", Engine().LoadUTF16CSV("none.txt"));
		Click(R.id.startmenu_Button12_QandA);
		assertEquals("沒有任何項目", ShadowToast.getTextOfLatestToast());
	}
}
