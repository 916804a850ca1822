/*
 * Robolectric tests of ChartDisplay on one fixed car: monthly bar sums, a chart whose fuel has no
 * records, and the tapped point of line charts in converted units. Tap lays each chart's view out
 * at 1000 by 500 px and sends one touch-down, so with factor 10 the x positions follow the plot
 * geometry.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest
{
	/**
	 * Petrol records fall in months 0, 1, 1 and 3, the second fuel's one record in month 0, and
	 * month 2 has none.
	 */
	private static car_class Car()
	{
		car_class car = CarRulesTest.Car(true, false, true, false, false, false);
		CarRulesTest.Add(car, 0, 5, 0, 40, 80, 1000, 100);
		CarRulesTest.Add(car, 0, 25, 1, 20, 10, 1500, 100);
		CarRulesTest.Add(car, 1, 10, 0, 40, 84, 2000, 100);
		CarRulesTest.Add(car, 1, 27, 0, 37.854118f, 75, 2600, 100);
		CarRulesTest.Add(car, 3, 15, 0, 40, 90, 3000, 100);
		return car;
	}

	private static ChartDisplay Tap(ChartDisplay chart, float x)
	{
		View v = chart.Get_ChartView(RuntimeEnvironment.getApplication());
		v.layout(0, 0, 1000, 500);
		// Only x picks the point; y is ignored by the chart.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 250, 0));
		return chart;
	}

	@Test
	public void MonthlyBarsSumEachCalendarMonth() throws ReflectiveOperationException
	{
		unit km = new unit((byte) 0, (byte) 0, (byte) 0);
		ChartDisplay cash = new ChartDisplay(Car(), cc.CHART_DATA.EXPENSES, cc.CHART_TYPE.BAR, 0, km, 10, "x", "y", false);
		assertEquals(-8, cash.GetConsoloInfoType());
		// Bar charts ignore taps, so the time stays 0.
		assertEquals(0, Tap(cash, 5).GetClikedTime());
		ChartDisplay mil = new ChartDisplay(Car(), cc.CHART_DATA.MILAGE, cc.CHART_TYPE.BAR, 0, new unit((byte) 1, (byte) 0, (byte) 0), 10, "x", "y", false);
		assertEquals(-1, mil.GetConsoloInfoType());
		// Each month sums every fuel's cost: 80 + 10, 84 + 75, nothing, 90.
		assertArrayEquals(new float[] {90, 159, 0, 90}, Values(cash), 1e-4f);
		assertArrayEquals(new float[] {310.686f, 372.823f, 0, 0}, Values(mil), 1e-3f);	// 500 and 600 km
	}

	// the bars' values, which a tap does not read
	private static float[] Values(ChartDisplay chart) throws ReflectiveOperationException
	{
		java.lang.reflect.Field f = ChartDisplay.class.getDeclaredField("Values");
		f.setAccessible(true);
		return (float[]) f.get(chart);
	}

	@Test
	public void ChartWithoutRecordsOfItsFuelHasNoData()
	{
		car_class car = CarRulesTest.Car(true, false, true, false, false, false);
		CarRulesTest.Add(car, 0, 5, 0, 40, 80, 1000, 100);
		ChartDisplay lpg = new ChartDisplay(car, cc.CHART_DATA.COST, cc.CHART_TYPE.LINEAR, 1, new unit(), 10, "x", "y", false);
		// The only record is petrol, so the second fuel's chart is empty and ignores taps.
		assertEquals(-222, lpg.GetConsoloInfoType());
		assertEquals(0, Tap(lpg, 500).GetClikedTime());
		ChartDisplay petrol = new ChartDisplay(car, cc.CHART_DATA.COST, cc.CHART_TYPE.LINEAR, 0, new unit(), 10, "x", "y", false);
		assertEquals(cc.CHART_DATA.COST, petrol.GetConsoloInfoType());
	}

	@Test
	public void TappedPointIsShownInTheUsersUnits()
	{
		unit gallons = new unit((byte) 1, (byte) 1, (byte) 3);
		// x 700 is nearest the month-1 day-27 point at about 543; its 37.854118 l shows as 10 US
		// gallons.
		ChartDisplay tank = Tap(new ChartDisplay(Car(), cc.CHART_DATA.TANKED, cc.CHART_TYPE.LINEAR, 0, gallons, 10, "x", "y", false), 700);
		assertEquals(new Date(124, 1, 27).getTime(), tank.GetClikedTime());
		assertEquals(10, tank.GetClikedData(), 1e-4);
		ChartDisplay price = Tap(new ChartDisplay(Car(), cc.CHART_DATA.FUEL_PRICE, cc.CHART_TYPE.LINEAR, 0, gallons, 10, "x", "y", false), 700);
		assertEquals(7.5, price.GetClikedData(), 1e-4);
		ChartDisplay kwh = Tap(new ChartDisplay(Car(), cc.CHART_DATA.TANKED, cc.CHART_TYPE.LINEAR, 0, gallons, 10, "x", "y", true), 700);
		// The electric chart gets the volume back unconverted.
		assertEquals(37.854118f, kwh.GetClikedData(), 1e-4);
		ChartDisplay odometer = Tap(new ChartDisplay(Car(), cc.CHART_DATA.MILAGE, cc.CHART_TYPE.LINEAR, 0, gallons, 10, "x", "y", false), 0);
		assertEquals(new Date(124, 0, 5).getTime(), odometer.GetClikedTime());
		// x 0 picks the first point; 1000 becomes 621.371 in these units.
		assertEquals(621.371, odometer.GetClikedData(), 1e-3);
		ChartDisplay usage = Tap(new ChartDisplay(Car(), cc.CHART_DATA.USAGE, cc.CHART_TYPE.LINEAR, 0, gallons, 10, "x", "y", false), 0);
		assertEquals(new Date(124, 1, 10).getTime(), usage.GetClikedTime());	// the oldest record has no usage
	}
}
