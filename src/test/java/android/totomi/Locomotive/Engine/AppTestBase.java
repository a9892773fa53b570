/*
 * Gives every test one way to start TotomiLocomotiveActivity under Robolectric and to drive it
 * through its views, dialogs and private fields. Launch writes a text size into the TLEngine
 * preferences before building the activity; LaunchAsIs builds it with whatever preferences exist.
 * Each action that can post work ends with Idle, which runs the main looper's queued tasks, so
 * assertions see their results. Field and SetField reach private members by reflection and turn
 * any reflection failure into an AssertionError.
 */
package android.totomi.Locomotive.Engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import ttm.totomi.Locomotive.level0100210.TotomiLocomotiveActivity;

/**
 * Starts the app as its launcher does, past the first-run dialog, and drives it by its views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	protected ActivityController<TotomiLocomotiveActivity> controller;
	protected Activity activity;

	protected Activity Launch()
	{
		// Mode 0 is MODE_PRIVATE; commit writes at once, so the value is stored before setup
		// creates the activity.
		RuntimeEnvironment.getApplication().getSharedPreferences("TLEngine", 0).edit()
				.putInt("TLEngine_mScreenTextSize", 3).commit();
		return LaunchAsIs();
	}

	protected Activity LaunchAsIs()
	{
		// setup() runs create, start, postCreate, resume and visible in order, so the start menu
		// is built on return.
		controller = Robolectric.buildActivity(TotomiLocomotiveActivity.class).setup();
		activity = controller.get();
		Idle();
		return activity;
	}

	protected static void Idle()
	{
		// Runs only tasks due at the looper's current time; delayed ones need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void Click(int inId)
	{
		activity.findViewById(inId).performClick();
		Idle();
	}

	protected String Text(int inId)
	{
		return ((TextView)activity.findViewById(inId)).getText().toString();
	}

	protected static AlertDialog Dialog()
	{
		// Most recently shown AlertDialog, which may already be dismissed.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void ChooseItem(int inIndex)
	{
		shadowOf(Dialog()).clickOnItem(inIndex);
		Idle();
	}

	protected static String Item(int inIndex)
	{
		return shadowOf(Dialog()).getItems()[inIndex].toString();
	}

	protected TLEngine Engine()
	{
		return (TLEngine)Field(activity, "_mTLEngine");
	}

	protected static Object Field(Object inObject, String inName)
	{
		try
		{
			// getDeclaredField sees only fields declared on the object's own class, so a field
			// inherited from a superclass throws NoSuchFieldException, which becomes an
			// AssertionError.
			return Field(inObject.getClass(), inName).get(inObject);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	protected static void SetField(Object inObject, String inName, Object inValue)
	{
		try
		{
			Field(inObject.getClass(), inName).set(inObject, inValue);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private static Field Field(Class<?> inClass, String inName) throws ReflectiveOperationException
	{
		// setAccessible lets get and set reach private fields.
		final Field tField = inClass.getDeclaredField(inName);
		tField.setAccessible(true);
		return tField;
	}

	protected static boolean Shown(View inView)
	{
		return inView.getVisibility() == View.VISIBLE;
	}
}
