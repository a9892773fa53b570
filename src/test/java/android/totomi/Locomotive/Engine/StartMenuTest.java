/*
 * Checks back-key handling: from settings, or after a dismissed Q&A dialog, back returns to the
 * start menu, and from the start menu it finishes the activity. On a first run, a welcome dialog
 * asks for the text size; choice 2 opens settings, and the next launch shows no new dialog.
 */
package android.totomi.Locomotive.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;

import ttm.totomi.Locomotive.RC.R;

public class StartMenuTest extends AppTestBase
{
	@Test
	public void ButtonToScreenAndBackByBackKey()
	{
		Launch();
		Click(R.id.startmenu_Button6);
		assertNotNull(activity.findViewById(R.id.systemsetup_ScrollView));
		activity.onBackPressed();
		assertNotNull(activity.findViewById(R.id.startmenu_ScrollView));
		assertFalse(activity.isFinishing());

		Click(R.id.startmenu_Button12_QandA);
		// The dialog is dismissed before back is pressed, so the key reaches the activity.
		Dialog().dismiss();
		activity.onBackPressed();
		assertNotNull(activity.findViewById(R.id.startmenu_ScrollView));

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void FirstRunAsksTextSizeThenOpensSettings()
	{
		// LaunchAsIs skips the stored text size, so the first-run dialog appears.
		LaunchAsIs();
		assertEquals("歡迎您使用本軟體，\r\n請設定字體大小", shadowOf(Dialog()).getTitle().toString());
		ChooseItem(2);
		assertNotNull(activity.findViewById(R.id.systemsetup_ScrollView));
		activity.onBackPressed();
		assertNotNull(activity.findViewById(R.id.startmenu_ScrollView));

		final AlertDialog welcome = Dialog();
		controller.pause().stop().destroy();
		LaunchAsIs();
		// The latest dialog is still the old one, so the relaunch showed none.
		assertSame(welcome, Dialog());
	}
}
