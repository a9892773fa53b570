/*
 * Checks, through Robolectric, that the launched activity keeps one AdView banner in R.id.adview
 * across the drill, page and Q&A screens. It also checks that with the interstitial flag set,
 * leaving a screen gives a toast. It then checks that the banner hides on pause and shows on
 * resume, and that a medium ad can be placed in a given layout and removed.
 */
package android.totomi.Locomotive.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.android.apis.JAdsAdMobEngine;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ttm.totomi.Locomotive.RC.R;

public class AdsTest extends AppTestBase
{
	private void HasBanner()
	{
		// Exactly one child, and it must be the AdView; a second banner added on a screen change
		// fails the count.
		final ViewGroup adview = (ViewGroup)activity.findViewById(R.id.adview);
		assertEquals(1, adview.getChildCount());
		assertTrue(adview.getChildAt(0) instanceof AdView);
	}

	private JAdsAdMobEngine Ads()
	{
		// Reads the activity's private ads engine by reflection.
		return (JAdsAdMobEngine)Field(activity, "_mAdsEngine");
	}

	@Test
	public void BannersAndInterstitial()
	{
		Launch();
		HasBanner();
		Click(R.id.startmenu_Button1);
		HasBanner();
		Click(R.id.topbar_exit);
		// Without the interstitial flag, leaving the drill shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
		HasBanner();
		Click(R.id.startmenu_Button2);
		HasBanner();
		Click(R.id.topbar_exit);
		Click(R.id.startmenu_Button12_QandA);
		Dialog().dismiss();
		HasBanner();
		Click(R.id.topbar_exit);

		// With the flag on, the next exit reports the interstitial by toast, and the engine's
		// IsAdMobI then reads false.
		Engine().SetIsInterstitialAd(true);
		Click(R.id.startmenu_Button1);
		Click(R.id.topbar_exit);
		assertEquals("Show Interstitial Ads ...", ShadowToast.getTextOfLatestToast());
		assertFalse(Ads().IsAdMobI());
	}

	@Test
	public void BannerBackViewAndMediumAd()
	{
		Launch();
		final ViewGroup adview = (ViewGroup)activity.findViewById(R.id.adview);
		// Idle after each lifecycle step lets queued main-looper work change the banner's
		// visibility before it is read.
		controller.pause();
		Idle();
		assertFalse(Shown(adview));
		controller.resume();
		Idle();
		assertTrue(Shown(adview));

		final LinearLayout medium = new LinearLayout(activity);
		Ads().MCreate(medium);
		assertTrue(medium.getChildAt(0) instanceof AdView);
		Ads().MClose();
		assertEquals(0, medium.getChildCount());
	}
}
