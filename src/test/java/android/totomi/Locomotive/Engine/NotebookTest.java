/*
 * Tests the 我的記錄 notebook. Marking questions in the drill changes the count in the start menu
 * label, and the list opens a marked question with its box still ticked. Search finds questions by
 * text or toasts on empty and unmatched input, and marks outlast a destroyed activity.
 */
package android.totomi.Locomotive.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ttm.totomi.Locomotive.RC.R;

public class NotebookTest extends AppTestBase
{
	/**
	 * Types inWord into the search dialog's EditText view and presses its positive button.
	 */
	private void Search(String inWord)
	{
		Click(R.id.startmenu_Button11_find);
		((EditText)shadowOf(Dialog()).getView()).setText(inWord);
		Dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle();
	}

	@Test
	public void MarkListOpenAndSearch()
	{
		Launch();
		Click(R.id.startmenu_Button9);
		assertEquals("沒有任何記錄", ShadowToast.getTextOfLatestToast());

		Click(R.id.startmenu_Button1);
		// The first next press shows the answer and the second moves to question 2, which is then
		// ticked as well.
		Click(R.id.check_mynote);
		Click(R.id.stenorun_next);
		Click(R.id.stenorun_next);
		Click(R.id.check_mynote);
		Click(R.id.topbar_exit);
		// Two marks give the count 2 in parentheses; LaunchTest shows the label with no count when
		// nothing is marked.
		assertEquals("\r\n我的記錄(2)\r\n", Text(R.id.startmenu_Button9));

		Click(R.id.startmenu_Button9);
		assertEquals("第1題 騎乘機車時應戴妥安全帽並扣緊帽帶。", Item(0));
		assertEquals("第2題 看見此標誌時應如何？", Item(1));
		ChooseItem(0);
		assertEquals("第1題", Text(R.id.stenorun_title));
		assertTrue(((CheckBox)activity.findViewById(R.id.check_mynote)).isChecked());
		// Unticking the reopened question drops the count from 2 to 1.
		Click(R.id.check_mynote);
		Click(R.id.topbar_exit);
		assertEquals("\r\n我的記錄(1)\r\n", Text(R.id.startmenu_Button9));

		Search("雨天");
		assertEquals("第3題 雨天騎乘機車，煞車距離會如何？", Item(0));
		ChooseItem(0);
		assertEquals("第3題", Text(R.id.stenorun_title));
		Click(R.id.topbar_exit);

		// Empty text and text with no match each end in a toast instead of a list.
		Search("");
		assertEquals("請輸入要檢索的文字", ShadowToast.getTextOfLatestToast());
		Search("飛機");
		assertEquals("找不到：飛機", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void NotebookOutlastsANewActivity()
	{
		Launch();
		Click(R.id.startmenu_Button1);
		Click(R.id.check_mynote);
		// The mark must come back in the next Launch, so it is kept outside the destroyed
		// activity.
		controller.pause().stop().destroy();

		Launch();
		assertEquals("\r\n我的記錄(1)\r\n", Text(R.id.startmenu_Button9));
	}
}
