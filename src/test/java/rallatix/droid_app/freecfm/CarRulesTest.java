/*
 * Unit tests for car_class rules that need no screen: which fuels a car keeps, how fill-ups are
 * ordered or refused, and the tank size, usage, prices and mileage derived from them. Each test
 * builds a fresh car with Car and adds records with Add, so no state carries from one test to the
 * next.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class CarRulesTest
{
	static car_class Car(boolean... fuels)
	{
		return new car_class("Golf", fuels);
	}

	/**
	 * All records fall in one year with zero-based months; the tests read tank as the fill
	 * percentage after the fill-up, and the result is AddTankRec's code, 0 when accepted.
	 */
	static int Add(car_class car, int month, int day, int fuel, float vol, float cost, long mil, int tank)
	{
		return car.AddTankRec(new Date(124, month, day), (byte) fuel, vol, cost, mil, tank, "");
	}

	@Test
	public void OnlyTwoFuelsAreKept()
	{
		// Flags 0, 1 and 4 are set, but only the first two fuels are kept.
		car_class car = Car(true, true, false, false, true, false);
		assertEquals(2, car.GetFuelsCount());
		assertArrayEquals(new byte[] {0, 1}, car.GetFuelIndexs());
		assertArrayEquals(new int[] {R.string.f_ben, R.string.f_die}, car.GetFuelNames());
		assertFalse(car.IsElectric(1));
		assertTrue(Car(false, false, true, false, true, false).IsElectric(1));
	}

	@Test
	public void RecordsAreKeptNewestFirstAndContradictionsRefused()
	{
		car_class car = Car(true, false, false, false, false, false);
		// Added out of date order; the car is expected to hold them sorted newest first.
		assertEquals(0, Add(car, 2, 1, 0, 40, 80, 2000, 100));
		assertEquals(0, Add(car, 0, 1, 0, 40, 80, 1000, 100));
		assertEquals(0, Add(car, 1, 1, 0, 40, 80, 1500, 100));
		assertEquals(1, Add(car, 2, 5, 0, 40, 80, 1800, 100));	// less mileage, later date
		assertEquals(2, Add(car, 0, 5, 0, 40, 80, 1800, 100));	// more mileage, earlier date
		assertEquals(0, Add(car, 1, 1, 0, 40, 80, 1500, 100));	// same day and mileage
		// Three accepted records plus the same-day duplicate make four: the duplicate is stored,
		// not refused.
		assertEquals(4, car.GetRecordCount());
		assertEquals(2000, car.GetRecord(0).GetMilage(), 0);
		assertEquals(1500, car.GetRecord(1).GetMilage(), 0);
		assertEquals(1000, car.GetRecord(3).GetMilage(), 0);
		// Newest minus oldest mileage, 2000 − 1000; deleting the newest leaves 1500 − 1000 = 500.
		assertEquals(1000, car.GetMilageDif(), 0);
		car.DeleteRecord(0);
		assertEquals(3, car.GetRecordCount());
		assertEquals(500, car.GetMilageDif(), 0);
	}

	@Test
	public void TankVolumeComesFromRecordsAtLeastHalfFull()
	{
		car_class car = Car(true, false, false, false, false, false);
		Add(car, 0, 1, 0, 10, 20, 1000, 20);	// 50 l
		assertEquals(50, car.GetTankVolume(0), 1e-4);
		Add(car, 0, 2, 0, 30, 60, 1300, 60);	// 50 l
		Add(car, 0, 3, 0, 12, 24, 1400, 30);	// 40 l, below half
		Add(car, 0, 4, 0, 24, 48, 1600, 50);	// 48 l
		// Expected to stay 50 after the 40 l and 48 l estimates; a fuel index with no records
		// gives -1.
		assertEquals(50, car.GetTankVolume(0), 1e-4);
		assertEquals(-1, car.GetTankVolume(1), 0);
	}

	@Test
	public void UsagePerRecordMeanMinAndMax()
	{
		car_class car = Car(true, false, false, false, false, false);
		Add(car, 0, 1, 0, 50, 100, 1000, 100);
		Add(car, 0, 10, 0, 30, 60, 1500, 80);	// 50 l before, 10 l after burning: 40 l on 500 km
		// Litres per kilometre: 40 / 500 = 0.08.
		assertEquals(0.08f, car.GetRecord(0).GetFuelUsage(), 1e-5);
		assertEquals(0.08f, car.GetMeanFuelUsage(0), 1e-5);
		Add(car, 0, 20, 0, 40, 80, 2000, 100);	// from 40 l down to 10 l on 500 km
		assertEquals(0.06f, car.GetRecord(0).GetFuelUsage(), 1e-5);
		assertEquals(0.08f, car.GetRecord(1).GetFuelUsage(), 1e-5);
		// (0.08 + 0.06) / 2 = 0.07, which here equals 70 l over 1000 km.
		assertEquals(0.07f, car.GetMeanFuelUsage(0), 1e-5);
		assertEquals(0.08f, car.GetFuelUsageMax(0), 1e-5);
		assertEquals(0.06f, car.GetFuelUsageMin(0), 1e-5);
	}

	@Test
	public void UsageNeedsTwoRecordsOfTheFuelAndADistance()
	{
		car_class car = Car(true, false, true, false, false, false);
		Add(car, 0, 1, 1, 50, 100, 1000, 100);
		assertEquals(0, car.GetMeanFuelUsage(1), 0);	// one record
		Add(car, 0, 2, 1, 30, 60, 1000, 100);	// the same mileage
		// Zero distance yields 0 for the record, the mean and the maximum.
		assertEquals(0, car.GetRecord(0).GetFuelUsage(), 0);
		assertEquals(0, car.GetMeanFuelUsage(1), 0);
		assertEquals(0, car.GetFuelUsageMax(1), 0);
	}

	@Test
	public void PricesAndSumsArePerFuel()
	{
		car_class car = Car(true, false, true, false, false, false);
		Add(car, 0, 1, 0, 40, 80, 1000, 100);
		Add(car, 0, 2, 1, 50, 25, 1100, 100);
		Add(car, 0, 3, 0, 20, 50, 1400, 100);
		// Fuel 0 only: 40 + 20 litres and 80 + 50 cost; fuel 1's 25 is kept separately.
		assertEquals(60, car.GetFuelSum(0), 1e-4);
		assertEquals(130, car.GetCostSum(0), 1e-4);
		assertEquals(25, car.GetCostSum(1), 1e-4);
		// The two prices are 80 / 40 = 2 and 50 / 20 = 2.5; the last entry is total cost over
		// total volume, 130 / 60.
		assertArrayEquals(new float[] {2.5f, 2, 2, 2.5f, 130f / 60}, car.GetFuelPrice(0), 1e-4f);
	}

	@Test
	public void MileageFromRangeIsBetweenTheFirstAndLastRecordInIt()
	{
		car_class car = Car(true, false, false, false, false, false);
		Add(car, 0, 5, 0, 40, 80, 1000, 100);
		Add(car, 0, 25, 0, 40, 80, 1500, 100);
		Add(car, 1, 10, 0, 40, 80, 2000, 100);
		Add(car, 1, 27, 0, 40, 80, 2600, 100);
		Add(car, 2, 15, 0, 40, 80, 3000, 100);
		// Month 0 holds 1000 and 1500, so 500; a month with one record gives 0; the wide range
		// spans 1000 to 3000.
		assertEquals(500, car.GetMilageFromRange(new Date(124, 0, 1).getTime(), new Date(124, 1, 1).getTime()), 0);
		assertEquals(600, car.GetMilageFromRange(new Date(124, 1, 1).getTime(), new Date(124, 2, 1).getTime()), 0);
		assertEquals(0, car.GetMilageFromRange(new Date(124, 2, 1).getTime(), new Date(124, 3, 1).getTime()), 0);
		assertEquals(2000, car.GetMilageFromRange(new Date(123, 0, 1).getTime(), new Date(125, 0, 1).getTime()), 0);
	}
}
