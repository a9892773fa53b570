/*
 * Walks the sign-in flow of the start menu's Google button. The first press signs in and toasts,
 * and the next opens a five-item menu. A saved game fills the achievements list, item 3 uploads,
 * and item 4 signs out, so the following press signs in again.
 */
package android.totomi.Locomotive.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ttm.totomi.Locomotive.RC.R;

public class GoogleTest extends AppTestBase
{
	/**
	 * Turns the latest dialog's items into strings, so whole lists compare with assertArrayEquals.
	 */
	private static String[] Items()
	{
		final CharSequence[] items = shadowOf(Dialog()).getItems();
		final String[] text = new String[items.length];
		for (int i = 0; i < items.length; i++)
			text[i] = items[i].toString();
		return text;
	}

	@Test
	public void SignInMenuAchievementsUploadAndSignOut()
	{
		Launch();
		Click(R.id.startmenu_Button10);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登入成功"));
		Click(R.id.startmenu_Button10);
		assertArrayEquals(new String[] { "成就", "總答題數", "總答題時間", "上傳", "登出" }, Items());
		Dialog().dismiss();

		((RDlgGoogle)Field(Engine(), "_mGoogleGame")).SaveGame(100, true, 1000, 20);
		// Runs whatever SaveGame queued on the main looper before the achievements menu is opened.
		Idle();
		Click(R.id.startmenu_Button10);
		ChooseItem(0);
		assertArrayEquals(new String[] { "a001 : 1", "a002 : 1", "a003 : 1", "a005 : 1", "a006 : 20" }, Items());
		Dialog().dismiss();

		Click(R.id.startmenu_Button10);
		ChooseItem(3);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("更新完成"));

		Click(R.id.startmenu_Button10);
		ChooseItem(4);
		// Clears earlier toasts, so the count below proves the press after sign-out gives exactly
		// one toast.
		ShadowToast.reset();
		Click(R.id.startmenu_Button10);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登入成功"));
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
