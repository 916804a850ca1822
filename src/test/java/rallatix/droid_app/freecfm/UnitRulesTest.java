/*
 * Checks the conversions and unit names of the unit class in plain JUnit. The constructor takes
 * distance, volume and usage codes in that order, as the name checks show, and stored values are
 * kilometres, litres and litres per kilometre. Each check converts a known value and compares it
 * against the expected figure.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitRulesTest
{
	@Test
	public void DistanceAndVolumeConvertBothWays()
	{
		unit u = new unit((byte) 1, (byte) 1, (byte) 0);
		// Distance code 1 is miles: 10 × 1.609344 = 16.09344 km, and back again.
		assertEquals(16.09344, u.StandardDistance(10), 1e-5);
		assertEquals(10, u.ConvertDistance(16.09344), 1e-5);
		// Volume code 1 is US gallons, 2 × 3.7854118 l, and code 2 is imperial, 2 × 4.54561 l;
		// with true, the kWh case, ConvertVolume returns the value unchanged.
		assertEquals(7.5708236f, u.StandardVolume(2), 1e-4);
		assertEquals(2, u.ConvertVolume(false, 7.5708236f), 1e-4);
		assertEquals(7.5708236f, u.ConvertVolume(true, 7.5708236f), 1e-6);
		u.SetVolUnit((byte) 2);
		assertEquals(9.09122f, u.StandardVolume(2), 1e-4);
		assertEquals(2, u.ConvertVolume(false, 9.09122f), 1e-4);
		unit metric = new unit((byte) 0, (byte) 0, (byte) 0);
		assertEquals(10, metric.StandardDistance(10), 0);
		assertEquals(2, metric.StandardVolume(2), 0);
	}

	@Test
	public void UsageConvertsFromLitresPerKm()
	{
		// 0.08 l/km is 8 l/100km, 0.08 l/km, 12.5 km/l, and about 29.40 and 35.31 miles per US and
		// UK gallon for codes 0 to 4.
		float[] fuel = {8, 0.08f, 12.5f, 29.40183f, 35.30639f};
		for (byte code = 0; code < 5; code++)
			assertEquals(fuel[code], new unit((byte) 0, (byte) 0, code).ConvertUsage(false, 0.08f), 1e-4);
		// A zero usage gives 0 in km/l rather than a division by zero, and an unknown code such as
		// 7 gives 0.
		assertEquals(0, new unit((byte) 0, (byte) 0, (byte) 2).ConvertUsage(false, 0), 0);
		assertEquals(0, new unit((byte) 0, (byte) 0, (byte) 7).ConvertUsage(false, 0.08f), 0);
		// For electric, 0.2 kWh/km gives 20 under code 2, and 1 / (0.2 × 1.609344) ≈ 3.10686 under
		// code 3.
		assertEquals(20, new unit((byte) 0, (byte) 0, (byte) 2).ConvertUsage(true, 0.2f), 1e-4);
		assertEquals(3.10686f, new unit((byte) 0, (byte) 0, (byte) 3).ConvertUsage(true, 0.2f), 1e-4);
	}

	@Test
	public void UnitNamesFollowTheCodes()
	{
		int[] usage = {R.string.unit_name_l100km_short, R.string.unit_name_lkm_short, R.string.unit_name_kml_short, R.string.unit_name_mpgus_short, R.string.unit_name_mpguk_short};
		for (byte code = 0; code < 5; code++)
			assertEquals(usage[code], new unit((byte) 0, (byte) 0, code).GetUsageUnitName(false));
		// The electric flag swaps in kWh-based names for the same codes.
		assertEquals(R.string.unit_name_kwh100km, new unit((byte) 0, (byte) 0, (byte) 2).GetUsageUnitName(true));
		assertEquals(R.string.unit_name_mpkwh, new unit((byte) 0, (byte) 0, (byte) 4).GetUsageUnitName(true));
		int[] volume = {R.string.unit_name_liters_short, R.string.unit_name_galus_short, R.string.unit_name_galuk_short};
		for (byte code = 0; code < 3; code++)
			assertEquals(volume[code], new unit((byte) 0, code, (byte) 0).GetVolumeUnitName(false));
		assertEquals(R.string.unit_name_kwh, new unit((byte) 0, (byte) 1, (byte) 0).GetVolumeUnitName(true));
		assertEquals(R.string.unit_name_km_short, new unit((byte) 0, (byte) 0, (byte) 0).GetDistUnitName());
		assertEquals(R.string.unit_name_mil_short, new unit((byte) 1, (byte) 0, (byte) 0).GetDistUnitName());
	}
}
