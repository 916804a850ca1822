/*
 * Base class for the screen tests: it resets shared state before each test and offers steps that
 * act as a user would. Each screen is opened from the intent the previous screen started, and a
 * result goes back only when Back is called. Tests therefore call Click, then Open, then Back, in
 * that order.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helpers: the app's screens opened from the intents they start, results handed back as
 * Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens
{
	static final String STORE = "market://details?id=rallatix.droid_app.cfm";

	@Before
	public void Reset()
	{
		// cars_db lives as long as the process, as on Android
		cars_db.GetInstance().SetCarOnList(0);
		cars_db.GetInstance().SetSelectedCar(0);
		// Background tasks run inline, so their results land before the next check.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void Idle()
	{
		// Runs everything queued on the main looper; most steps call it so that posted work is
		// done before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity Main()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Idle();
		return main;
	}

	static <T extends Activity> T Open(Activity from, Class<T> c)
	{
		// Takes the next started intent, so each Open consumes one start, and fails if that start
		// was for another screen.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, i).setup().get();
		Idle();
		return a;
	}

	static void Back(Activity to, Activity from)
	{
		// Delivers the child's result as Android would after the child finishes.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		Idle();
	}

	static void Click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		Idle();
	}

	/**
	 * Sets the text without idling; work it posts waits for the next idling step.
	 */
	static void Type(Activity a, int id, String s)
	{
		((TextView) a.findViewById(id)).setText(s);
	}

	static String Text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void Answer(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Idle();
	}

	/**
	 * Consumes the next started intent and returns its data, such as the store URI.
	 */
	static String Started(Activity a)
	{
		return shadowOf(a).getNextStartedActivity().getDataString();
	}

	static void NewCar(MainActivity main, String name, int... fuels)
	{
		Click(main, R.id.m_car_list_but);
		car_list_class list = Open(main, car_list_class.class);
		Click(list, R.id.cl_add_car);
		add_car_class add = Open(list, add_car_class.class);
		Type(add, R.id.addc_name, name);
		for (int f : fuels) Click(add, f);
		Click(add, R.id.addc_ok);
		Back(list, add);
		Click(list, R.id.cl_ok);
		Back(main, list);
	}

	// the fill-up screen from main's tank button, filled in; the date picker used when year > 0
	static add_tank_class FillUp(MainActivity main, String vol, String mil, String cost, int year, int month, int day)
	{
		Click(main, R.id.m_add_tank_but);
		add_tank_class t = Open(main, add_tank_class.class);
		if (year > 0) PickDate(t, year, month, day);
		Type(t, R.id.nt_liters, vol);
		Type(t, R.id.nt_milage, mil);
		Type(t, R.id.nt_cost, cost);
		Click(t, R.id.nt_ok);
		// A refused fill-up keeps its screen open, and then no result is handed back.
		if (t.isFinishing()) Back(main, t);
		return t;
	}

	static void PickDate(add_tank_class t, int year, int month, int day)
	{
		Click(t, R.id.nt_date_but);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle();
	}
}
