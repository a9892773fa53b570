/*
 * Tests the page-turning drill and the shuffled drill, both shown in a ViewPager. A tap on a page
 * first reveals its answer and a second tap turns the page. The position survives leaving and a
 * new activity, and two taps on the last page wrap to the first with a toast. The shuffled drill
 * starts at the question its seeded order puts first, and its position does not carry into the
 * ordered drill.
 */
package android.totomi.Locomotive.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.android.apis.JMM;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ttm.totomi.Locomotive.RC.R;

public class StenoRun2016Test extends AppTestBase
{
	private ViewPager Pager()
	{
		// The ViewPager is the first child of the adapter root.
		return (ViewPager)((ViewGroup)activity.findViewById(R.id.stenorun_adapter_root)).getChildAt(0);
	}

	/**
	 * The page view that shows question inId.
	 */
	private View Page(int inId)
	{
		final ViewPager pager = Pager();
		// Searches only the pages the pager keeps built around the current one, so a question far
		// from it is not found and throws.
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			final View page = pager.getChildAt(i);
			if (("第" + inId + "題").equals(((TextView)page.findViewById(R.id.stenorun_title)).getText().toString()))
				return page;
		}
		throw new AssertionError("no page for " + inId);
	}

	/**
	 * 題號 of the page on show.
	 */
	private int Shown()
	{
		// Maps the current pager position to its TLWord through the adapter, so in the shuffled
		// drill position 0 can name any question.
		return ((TLDStenoRun2016Adapter)Pager().getAdapter()).GetPageWord(Pager().getCurrentItem()).Index();
	}

	private static String Ass(View inPage)
	{
		return ((TextView)inPage.findViewById(R.id.stenorun_ass)).getText().toString();
	}

	private static void Tap(View inPage)
	{
		inPage.performClick();
		Idle();
	}

	@Test
	public void PagesRevealTurnAndWrap()
	{
		Launch();
		Click(R.id.startmenu_Button2);
		assertEquals(0, Pager().getCurrentItem());
		final View first = Page(1);
		assertEquals("", Ass(first));
		assertTrue(((TextView)first.findViewById(R.id.stenorun_word)).getText().toString().startsWith("騎乘機車"));

		Tap(first);
		assertEquals("答案：○", Ass(first));
		Tap(first);
		// The second tap moved to position 1, whose page, question 2, shows icon1.
		assertEquals(1, Pager().getCurrentItem());
		assertTrue(Shown(Page(2).findViewById(R.id.icon1)));
		Click(R.id.topbar_exit);
		Click(R.id.startmenu_Button2);
		assertEquals(1, Pager().getCurrentItem());

		Pager().setCurrentItem(5);
		Idle();
		Click(R.id.topbar_exit);
		controller.pause().stop().destroy();
		Launch();
		Click(R.id.startmenu_Button2);
		// Position 5 is restored after the activity is recreated.
		assertEquals(5, Pager().getCurrentItem());
		Tap(Page(6));
		Tap(Page(6));
		// Question 6 is the last page: its second tap wraps to position 0.
		assertEquals(0, Pager().getCurrentItem());
		assertEquals("閱讀完成，重新開始", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ShuffledDrillFollowsSeedOrder()
	{
		Launch();
		Click(R.id.startmenu_Button3);
		final int[] order = { 0, 1, 2, 3, 4, 5 };
		// The test expects the drill to shuffle with seed 0. SeedRand(0) on the identity order
		// 0..5 gives the expected slots, and +1 turns a 0-based slot into a 題號.
		JMM.SeedRand(0, order);
		assertEquals(order[0] + 1, Shown());
		Tap(Page(order[0] + 1));
		Tap(Page(order[0] + 1));
		assertEquals(order[1] + 1, Shown());
		Click(R.id.topbar_exit);
		Click(R.id.startmenu_Button2);
		// The ordered drill still starts at 0 after the shuffled drill moved on, so their
		// positions are kept apart.
		assertEquals(0, Pager().getCurrentItem());
	}
}
