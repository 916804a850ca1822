/*
 * Checks storage rules directly, without screens: the single-car limit and deletion in cars_db,
 * and that internal_data_class writes cars, records and unit settings to app storage and reads
 * them back the same.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest
{
	@Test
	public void CarsDbKeepsOneCarAndDeletesIt()
	{
		cars_db db = new cars_db();
		car_class golf = new car_class();
		db.AddCar(golf);
		// The second car is refused: the count stays at 1 and slot 1 stays empty.
		db.AddCar(new car_class());
		assertEquals(1, db.GetCarOnList());
		assertEquals(golf, db.GetCar(0));
		assertNull(db.GetCar(1));
		// Deleting a slot with no car leaves the stored car in place.
		db.DeleteCar(1);
		assertEquals(1, db.GetCarOnList());
		db.DeleteCar(0);
		assertEquals(0, db.GetCarOnList());
		assertNull(db.GetCar(0));
	}

	@Test
	public void WrittenDataReadsBack()
	{
		Context c = RuntimeEnvironment.getApplication();
		internal_data_class out = new internal_data_class();
		// Read returns 0 while nothing has been written yet, and 1 once a write has succeeded, as
		// checked below.
		assertEquals(0, new internal_data_class().Read_Internal_Data(c));
		car_class car = CarRulesTest.Car(false, true, false, false, false, false);
		CarRulesTest.Add(car, 0, 1, 0, 40, 80, 1000, 100);
		out.AddCar(0, car);
		out.SetCarCount(1);
		// Unit codes 1, 2 and 4 with a custom currency; the read-back checks the volume code, the
		// usage code and the currency.
		out.Units = new unit((byte) 1, (byte) 2, (byte) 4);
		out.Units.SetCurrencyUnit("zl");
		assertEquals(1, out.Write_Internal_Data(c));

		internal_data_class in = new internal_data_class();
		assertEquals(1, in.Read_Internal_Data(c));
		assertEquals(1, in.GetCarCount());
		assertEquals("Golf", in.getCar(0).GetCarName());
		assertEquals(1000, in.getCar(0).GetRecord(0).GetMilage(), 0);
		assertEquals(1, in.getCar(0).GetFuelIndexs()[0]);
		assertEquals(2, in.Units.GetVolUnit());
		assertEquals(4, in.Units.GetUsageUnit());
		assertEquals("zl", in.Units.GetCurrencyUnit());
	}
}
