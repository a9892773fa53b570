/*
 * Launches the app and checks the start menu title and the twelve button labels in order. It also
 * checks the notebook label with no count, the exit label, and that nothing was logged at error
 * level during start.
 */
package ttm.totomi.Locomotive.level0100210;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.totomi.Locomotive.Engine.AppTestBase;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ttm.totomi.Locomotive.RC.R;

public class LaunchTest extends AppTestBase
{
	@Test
	public void StartMenuAfterLaunch()
	{
		Launch();
		assertEquals("主選單", Text(R.id.startmenu_Text1));
		final int[] ids = { R.id.startmenu_Button1, R.id.startmenu_Button2, R.id.startmenu_Button3,
				R.id.startmenu_Button6, R.id.startmenu_Button10, R.id.startmenu_Button11_find,
				R.id.startmenu_Button12_QandA, R.id.startmenu_Button13_road, R.id.startmenu_Button4,
				R.id.startmenu_Button5, R.id.startmenu_Button_updata, R.id.startmenu_Button_fb };
		// labels[i] is the expected text of ids[i].
		final String[] labels = { "速記練習", "翻頁速記", "亂數速記", "系統設定", "Google+", "快速檢索", "問與答",
				"相關道路", "常用連結", "粉絲專頁", "更新版本", "我們的連結" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(labels[i], Text(ids[i]));
		assertEquals("\r\n我的記錄\r\n", Text(R.id.startmenu_Button9));
		assertEquals("離開", ((TextView)activity.findViewById(R.id.topbar_exit)).getText());
		// Log.ERROR and ASSERT are the levels at or above error; any such entry from startup fails
		// the test.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.type >= android.util.Log.ERROR));
	}
}
