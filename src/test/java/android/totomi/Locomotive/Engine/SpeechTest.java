/*
 * Tests text-to-speech with Robolectric's TextToSpeech shadow. After a successful init, the drill
 * speaks each question and then its answer. Speech menu item 1 silences it and the choice outlives
 * the activity, while item 0 turns it back on. A failed init toasts and asks for voice data, and
 * only a missing-data result starts the installer.
 */
package android.totomi.Locomotive.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import ttm.totomi.Locomotive.RC.R;

public class SpeechTest extends AppTestBase
{
	private static ShadowTextToSpeech Tts(int inStatus)
	{
		// Hands inStatus to the init listener of the newest TextToSpeech, acting as the engine
		// finishing its start.
		final ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(inStatus);
		return tts;
	}

	private void Speech(int inItem)
	{
		Click(R.id.topbar_speak);
		assertEquals("語音設定", shadowOf(Dialog()).getTitle().toString());
		ChooseItem(inItem);
	}

	@Test
	public void DrillSpeaksUnlessTurnedOff()
	{
		// Marks Chinese as available in the shadow before the activity creates its engine.
		ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
		Launch();
		ShadowTextToSpeech tts = Tts(TextToSpeech.SUCCESS);
		Click(R.id.startmenu_Button1);
		assertEquals("騎乘機車時應戴妥安全帽並扣緊帽帶。\r\n", tts.getLastSpokenText());
		Click(R.id.stenorun_next);
		// The first next press speaks 答案 and the answer mark rather than moving on.
		assertEquals("答案\r\n○", tts.getLastSpokenText());

		Speech(1);
		// Clears the record, so the null below proves nothing was spoken after item 1.
		tts.clearLastSpokenText();
		Click(R.id.stenorun_next);
		assertEquals("第2題", Text(R.id.stenorun_title));
		assertNull(tts.getLastSpokenText());
		Click(R.id.topbar_exit);
		controller.pause().stop().destroy();

		Launch();
		tts = Tts(TextToSpeech.SUCCESS);
		Click(R.id.startmenu_Button1);
		// Speech is still off in the new activity, so the first question is not spoken.
		assertNull(tts.getLastSpokenText());
		Speech(0);
		Click(R.id.stenorun_next);
		// After item 0, the answer of question 2 is spoken again.
		assertEquals("答案\r\n1", tts.getLastSpokenText());
	}

	@Test
	public void FailedStartChecksAndInstalls()
	{
		Launch();
		Tts(TextToSpeech.ERROR);
		assertEquals("無法使用合成語音", ShadowToast.getTextOfLatestToast());
		final ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// Clears the check request, so the null after the PASS result proves no new activity was
		// started.
		shadowOf(activity).clearNextStartedActivities();

		controller.get().onActivityResult(check.requestCode, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Only the missing-data result starts the install-data activity.
		controller.get().onActivityResult(check.requestCode, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
		final Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, install.getAction());
	}
}
