/*
 * Drives the settings screen. Each spinner changes a sample view's text size or an icon's width at
 * once. Spinners, the auto-next check and the ads radio are read back after button3 and a new
 * activity, and a theme from the 字體 menu changes the background only when confirmed. The other
 * tests pick the start menu's size from the same menu and check TLEngine's size rules directly.
 */
package android.totomi.Locomotive.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import ttm.totomi.Locomotive.RC.R;

public class SettingsTest extends AppTestBase
{
	private void Select(int inSpinner, int inPos)
	{
		final Spinner spinner = (Spinner)activity.findViewById(inSpinner);
		spinner.setSelection(inPos);
		// Calls the item-selected listener itself, with position and id both inPos, so the screen
		// reacts within this call.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, inPos, inPos);
	}

	private float Size(int inId)
	{
		return ((TextView)activity.findViewById(inId)).getTextSize();
	}

	private int Back(int inId)
	{
		// The cast needs a plain ColorDrawable background; any other drawable throws
		// ClassCastException.
		return ((ColorDrawable)activity.findViewById(inId).getBackground()).getColor();
	}

	private int Width(int inId)
	{
		// Intrinsic width of the image's drawable, not the laid-out view width.
		return ((ImageView)activity.findViewById(inId)).getDrawable().getIntrinsicWidth();
	}

	@Test
	public void SpinnersChecksAndThemesAreKept()
	{
		Launch();
		Click(R.id.startmenu_Button6);
		assertEquals(64, Width(R.id.icon3));
		Select(R.id.spinner1, 3);
		assertEquals(11f, Size(R.id.text_01), 0.01f);
		Select(R.id.spinner2, 8);
		// Position 8 scales text_02's 24 by 1.2, the same factor SizeRules gets from
		// SetSystemUIFontSize(8).
		assertEquals(24 * 1.2f, Size(R.id.text_02), 0.01f);
		Select(R.id.spinner3, 4);
		// Position 4 takes icon3 from 64 to 96, a factor of 1.5.
		assertEquals(96, Width(R.id.icon3));
		Select(R.id.spinner4, 0);
		assertEquals(6, Width(R.id.icon4));
		Select(R.id.spinner5, 2);
		assertEquals(10f, Size(R.id.text_05), 0.01f);
		Click(R.id.check_autonext);
		Click(R.id.ads_radio1);
		// button3 returns to the start menu, as the last step of this test shows; the choices must
		// be stored by then, since the activity is destroyed next.
		Click(R.id.button3);
		controller.pause().stop().destroy();

		Launch();
		Click(R.id.startmenu_Button6);
		final int[] spinners = { R.id.spinner1, R.id.spinner2, R.id.spinner3, R.id.spinner4, R.id.spinner5 };
		final int[] chosen = { 3, 8, 4, 0, 2 };
		for (int i = 0; i < spinners.length; i++)
			assertEquals(chosen[i], ((Spinner)activity.findViewById(spinners[i])).getSelectedItemPosition());
		assertTrue(((CheckBox)activity.findViewById(R.id.check_autonext)).isChecked());
		assertTrue(((RadioButton)activity.findViewById(R.id.ads_radio1)).isChecked());
		// text_01 is sized from the stored choice when the screen opens, not only when the spinner
		// fires.
		assertEquals(11f, Size(R.id.text_01), 0.01f);

		// A theme through the settings screen's 字體 menu; 取消 keeps it.
		final int black = Back(R.id.systemsetup_ScrollView);
		// Item 1 opens a RadioGroup of themes; picking child 2 and pressing the negative button
		// must leave the background colour unchanged.
		Click(R.id.topbar_font_option);
		ChooseItem(1);
		final RadioGroup themes = (RadioGroup)shadowOf(Dialog()).getView();
		themes.getChildAt(2).performClick();
		Dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Idle();
		assertEquals(black, Back(R.id.systemsetup_ScrollView));
		Click(R.id.topbar_font_option);
		ChooseItem(1);
		((RadioGroup)shadowOf(Dialog()).getView()).getChildAt(1).performClick();
		// The positive button applies child 1 at once, and the same colour is used by the start
		// menu after button3.
		Dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle();
		final int blue = Back(R.id.systemsetup_ScrollView);
		assertTrue(blue != black);
		Click(R.id.button3);
		assertEquals(blue, Back(R.id.startmenu_ScrollView));
	}

	@Test
	public void ScreenSizeFromStartMenu()
	{
		Launch();
		Click(R.id.topbar_font_option);
		// Item 0 opens a size list; choice 0 gives 24 px button text and choice 2 gives 16 px.
		ChooseItem(0);
		ChooseItem(0);
		final float large = ((Button)activity.findViewById(R.id.startmenu_Button1)).getTextSize();
		Click(R.id.topbar_font_option);
		ChooseItem(0);
		ChooseItem(2);
		final float small = ((Button)activity.findViewById(R.id.startmenu_Button1)).getTextSize();
		assertEquals(24f, large, 0.01f);
		assertEquals(16f, small, 0.01f);
	}

	@Test
	public void SizeRules()
	{
		Launch();
		final TLEngine engine = Engine();
		// With the size index 3 written by Launch, GetTextSize returns its argument unchanged: 20
		// stays 20.
		assertEquals(20f, engine.GetTextSize(20), 0.01f);
		// An argument of 0 gives the same value as GetTextSize(20) in both states checked here; 16
		// comes back as is.
		assertEquals(20f, engine.GetTestTextSize(0), 0.01f);
		assertEquals(16f, engine.GetTestTextSize(16), 0.01f);
		assertEquals(20f, engine.GetListTextSize(), 0.01f);
		assertEquals(1f, engine.GetImageSize(), 0.01f);

		engine.SetScreenTextSize(1);
		engine.SetSystemUIFontSize(8);
		// Screen size 1 and UI font 8 multiply: 20 * 1.25 * 1.2 = 30.
		assertEquals(20 * 1.25f * 1.2f, engine.GetTextSize(20), 0.01f);
		assertEquals(20 * 1.25f * 1.2f, engine.GetTestTextSize(0), 0.01f);
		engine.SetSystemTestFontSize(1);
		engine.SetSystemListTextSize(13);
		// Once test font size 1 is set, GetTestTextSize(0) gives 9 in place of 30, and list size
		// 13 gives 72.
		assertEquals(9f, engine.GetTestTextSize(0), 0.01f);
		assertEquals(72f, engine.GetListTextSize(), 0.01f);
		engine.SetImageSizeIndex(0);
		// Image index 0 halves the default scale of 1 to 0.5.
		assertEquals(0.5f, engine.GetImageSize(), 0.01f);
	}
}
