/*
 * Checks that each link button opens a titled two-item list whose second item starts an
 * ACTION_VIEW intent for its address. It also checks that the fan-page and update buttons open
 * their pages directly.
 */
package android.totomi.Locomotive.Engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import ttm.totomi.Locomotive.RC.R;

public class LinksTest extends AppTestBase
{
	private void Opens(String inUrl)
	{
		// Takes the next started activity off the shadow's queue; a null here, when nothing was
		// started, fails on getAction.
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(inUrl, intent.getDataString());
	}

	@Test
	public void LinkListsAndPages()
	{
		Launch();
		final int[] buttons = { R.id.startmenu_Button4, R.id.startmenu_Button_fb, R.id.startmenu_Button13_road };
		final String[] titles = { "考駕照常用連結", "我們的連結", "相關道路" };
		final String[] names = { "交通部公路局", "意見回饋", "道路交通安全" };
		final String[] urls = { "https://www.thb.gov.tw/", "https://www.example.com/feedback", "https://168.motc.gov.tw/" };
		// The arrays line up by index: button i gives title i, item name i and address i.
		for (int i = 0; i < buttons.length; i++)
		{
			Click(buttons[i]);
			assertEquals(titles[i], shadowOf(Dialog()).getTitle().toString());
			assertEquals(2, shadowOf(Dialog()).getItems().length);
			assertEquals(names[i], Item(1));
			ChooseItem(1);
			Opens(urls[i]);
		}

		Click(R.id.startmenu_Button5);
		Opens("https://www.facebook.com/examplepage/posts/1000000000000000");
		Click(R.id.startmenu_Button_updata);
		Opens("https://play.google.com/store/apps/details?id=ttm.totomi.Locomotive.level0100210");
	}
}
