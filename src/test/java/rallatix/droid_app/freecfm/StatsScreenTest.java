/*
 * Drives the statistics screen through Robolectric. Each test builds a car and fill-ups on the
 * main screen with the shared Screens helpers, opens the stats activity from the started intent
 * and reads what it shows. Page values are checked by flattening every TextView under stat_rl into
 * a list of trimmed strings, so the assertions test for presence, not position. Tick advances the
 * main looper so delayed chart and console updates run before a check.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StatsScreenTest extends Screens
{
	/**
	 * Walks the view tree depth first and adds each TextView's trimmed text in layout order;
	 * groups add nothing themselves.
	 */
	private static void Texts(View v, ArrayList<String> out)
	{
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) Texts(((ViewGroup) v).getChildAt(i), out);
		else if (v instanceof TextView)
			out.add(((TextView) v).getText().toString().trim());
	}

	private static ArrayList<String> Page(v_stats st)
	{
		ArrayList<String> out = new ArrayList<String>();
		Texts(st.findViewById(R.id.stat_rl), out);
		return out;
	}

	private static void Tick()
	{
		// Runs main-looper tasks due within the next 200 ms of simulated time; without it, posted
		// or delayed updates would not yet have reached the views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private v_stats Stats(MainActivity main)
	{
		// Three fill-ups a month apart: litres, mileage, cost, then year, zero-based month and
		// day, as the asserted date range confirms; the first record is the baseline for distance.
		FillUp(main, "40", "1000", "80", 2024, 0, 10);
		FillUp(main, "30", "1500", "66", 2024, 1, 10);
		FillUp(main, "45.5", "2100", "91", 2024, 2, 10);
		Click(main, R.id.main_stats_but);
		return Open(main, v_stats.class);
	}

	@Test
	public void StatisticsPageSumsUpTheRecords()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben);
		v_stats st = Stats(main);
		assertEquals("Golf", Text(st, R.id.stat_tv1));
		ArrayList<String> page = Page(st);
		DateFormat df = DateFormat.getDateInstance();
		String cur = new unit().GetCurrencyUnit();
		// Date(124, 0, 10) uses the years-since-1900 constructor, so the range runs from 10
		// January to 10 March 2024.
		assertTrue(page.toString(), page.contains(df.format(new Date(124, 0, 10)) + "  -  " + df.format(new Date(124, 2, 10))));
		assertTrue(page.contains("3 entries"));
		// The figures match usage taken after the first fill-up: mean (30 + 45.5) / 1100 × 100 =
		// 6.86, max 45.5 l over 600 km = 7.58, min 30 l over 500 km = 6.00.
		assertTrue(page.contains("6.86 l/100km"));	// mean
		assertTrue(page.contains("7.58 l/100km"));	// max
		assertTrue(page.contains("6.00 l/100km"));	// min
		assertTrue(page.contains("45.50 l"));		// tank volume
		// Total fuel counts all three fill-ups, 40 + 30 + 45.5, while distance is 2100 − 1000 =
		// 1100 km.
		assertTrue(page.contains("115.50 l"));		// total fuel
		assertTrue(page.contains("1100.0 km"));
		// Costs 80 + 66 + 91 = 237. The price lines are 237 / 115.5 ≈ 2.05 on average, 66 / 30 =
		// 2.20 at most and 80 / 40 = 91 / 45.5 = 2.00 at least.
		assertTrue(page.contains("237 " + cur));
		assertTrue(page.contains("2.05 " + cur + "/l"));
		assertTrue(page.contains("2.20 " + cur + "/l"));
		assertTrue(page.contains("2.00 " + cur + "/l"));
	}

	@Test
	public void TwoFuelCarShowsEachFuelsShareOfTheCosts()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben, R.id.addc_lpg);
		// The petrol fill-up costs 75 and the second fuel's record below costs 25, so the split is
		// 75 and 25 out of 100.
		FillUp(main, "40", "1000", "75", 0, 0, 0);
		Click(main, R.id.m_add_tank_but);
		add_tank_class t = Open(main, add_tank_class.class);
		((Spinner) t.findViewById(R.id.nt_select_fuel_sp)).setSelection(1);
		Idle();
		Type(t, R.id.nt_liters, "50");
		Type(t, R.id.nt_milage, "1500");
		Type(t, R.id.nt_cost, "25");
		Click(t, R.id.nt_ok);
		Back(main, t);
		Click(main, R.id.main_stats_but);
		v_stats st = Open(main, v_stats.class);
		ArrayList<String> page = Page(st);
		String cur = new unit().GetCurrencyUnit();
		assertTrue(page.toString(), page.contains("75 " + cur + " - 75%"));
		assertTrue(page.contains("25 " + cur + " - 25%"));
		// A two-fuel car offers 12 charts, against 8 for a single fuel in the chart test.
		assertEquals(12, ((Spinner) st.findViewById(R.id.stat_chartSelect_spinner)).getCount());
	}

	@Test
	public void ChartsShowTheirDataAndATapReadsThePoint()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben);
		v_stats st = Stats(main);
		Spinner charts = st.findViewById(R.id.stat_chartSelect_spinner);
		assertEquals(8, charts.getCount());
		// This chart's timer writes the estimated monthly mileage into the console, so Tick is
		// needed before reading it.
		charts.setSelection(3);		// monthly mileage
		Idle();
		Tick();
		assertEquals(main.getString(R.string.st_est_milage_mo), Text(st, R.id.stat_tv1));
		charts.setSelection(1);		// usage
		Idle();
		assertEquals(main.getString(R.string.st_tap_chart), Text(st, R.id.stat_tv1));
		View chart = st.ChartView;
		assertTrue(chart.getWidth() > 0);
		// A press at the right edge, at mid height, hits the last point: the 10 March record at
		// 7.58 l/100km.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, chart.getHeight() / 2, 0));
		Tick();
		assertEquals("     " + DateFormat.getDateInstance().format(new Date(124, 2, 10)) + "  :  7.58 l/100km", Text(st, R.id.stat_tv1));
		// The first back resets the chart selection to 0 and the console to the car name instead
		// of leaving; only the second back finishes.
		st.onBackPressed();
		Idle();
		assertEquals(0, charts.getSelectedItemPosition());
		assertEquals("Golf", Text(st, R.id.stat_tv1));
		st.onBackPressed();
		assertTrue(st.isFinishing());
	}

	@Test
	public void LeavingTheScreenStopsTheConsoleTimer()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben);
		FillUp(main, "40", "1000", "80", 2024, 0, 10);
		FillUp(main, "30", "1500", "66", 2024, 1, 10);
		Click(main, R.id.main_stats_but);
		// Built through an ActivityController from the started intent so the test can drive pause,
		// stop and destroy itself.
		ActivityController<v_stats> st = Robolectric.buildActivity(v_stats.class, shadowOf(main).getNextStartedActivity()).setup();
		((Spinner) st.get().findViewById(R.id.stat_chartSelect_spinner)).setSelection(3);	// its tick writes the console
		Idle();
		st.pause().stop().destroy();
		// Clears the console, then lets 200 ms pass: a chart timer still running after destroy
		// would write text back.
		Type(st.get(), R.id.stat_tv1, "");
		Tick();
		assertEquals("", Text(st.get(), R.id.stat_tv1));
	}
}
