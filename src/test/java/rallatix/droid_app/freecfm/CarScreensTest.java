/*
 * Screen tests for adding, listing, selecting and deleting cars, driven through the Screens
 * helpers under Robolectric. Each test starts a main screen and moves through the car list and
 * add-car screens by their started intents. It then checks both the widgets and the cars_db
 * singleton that every screen reads.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowAlertDialog;

public class CarScreensTest extends Screens
{
	@Test
	public void AddedCarIsSelectedAndShownOnMain()
	{
		MainActivity main = Main();
		// The name is typed with surrounding spaces and expected back without them; the second
		// fuel chosen is electric.
		NewCar(main, " Golf ", R.id.addc_ben, R.id.addc_Ele);
		assertEquals(main.getString(R.string.main_sel_car) + "  Golf", Text(main, R.id.main_car_name));
		car_class car = cars_db.GetInstance().GetCar(0);
		assertEquals(2, car.GetFuelsCount());
		assertTrue(car.IsElectric(1));
	}

	@Test
	public void CarListChecksTheSelectedCarAndOkReturnsIt()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_dies);
		Click(main, R.id.m_car_list_but);
		car_list_class list = Open(main, car_list_class.class);
		RadioGroup group = list.findViewById(R.id.cl_radioGroup);
		// One car gives one radio button, checked because it is the selected car.
		assertEquals(1, group.getChildCount());
		assertEquals("Golf", ((RadioButton) group.getChildAt(0)).getText().toString());
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		Click(list, R.id.cl_ok);
		// Main shows the car only once the list's result is handed back to it.
		Back(main, list);
		assertEquals(0, cars_db.GetInstance().SelectedCar());
		assertEquals(main.getString(R.string.main_sel_car) + "  Golf", Text(main, R.id.main_car_name));
	}

	@Test
	public void OptionsKeepTheCarChangeResult()
	{
		MainActivity main = Main();
		Click(main, R.id.m_car_list_but);
		car_list_class list = Open(main, car_list_class.class);
		Click(list, R.id.cl_add_car);
		add_car_class add = Open(list, add_car_class.class);
		Type(add, R.id.addc_name, "Golf");
		Click(add, R.id.addc_ben);
		Click(add, R.id.addc_ok);
		Back(list, add);
		// Leaving through the options screen must keep the list's result: after the add it carries
		// NewCar, and after the delete CarsCount 0.
		shadowOf(list).clickMenuItem(R.id.opt_opt);
		Back(list, Open(list, v_menu_options.class));
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("NewCar", false));
		Click(list, R.id.cl_delete_car);
		Answer(DialogInterface.BUTTON_POSITIVE);
		shadowOf(list).clickMenuItem(R.id.opt_opt);
		Back(list, Open(list, v_menu_options.class));
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(0, shadowOf(list).getResultIntent().getIntExtra("CarsCount", -1));
	}

	@Test
	public void OkNeedsANameAndAFuelAndTwoFuelsDisableTheOthers()
	{
		MainActivity main = Main();
		Click(main, R.id.m_car_list_but);
		car_list_class list = Open(main, car_list_class.class);
		Click(list, R.id.cl_add_car);
		add_car_class add = Open(list, add_car_class.class);
		assertFalse(add.findViewById(R.id.addc_ok).isEnabled());
		// A fuel alone does not enable OK; a name is needed as well.
		Click(add, R.id.addc_lpg);
		assertFalse(add.findViewById(R.id.addc_ok).isEnabled());
		Type(add, R.id.addc_name, "Fiat");
		assertTrue(add.findViewById(R.id.addc_ok).isEnabled());
		Click(add, R.id.addc_ben);
		// With two fuels chosen, the unchosen ones are disabled, while the chosen ones stay
		// enabled so they can be cleared.
		assertFalse(add.findViewById(R.id.addc_cng).isEnabled());
		assertTrue(add.findViewById(R.id.addc_ben).isEnabled());
		Click(add, R.id.addc_lpg);
		assertTrue(add.findViewById(R.id.addc_cng).isEnabled());
		Click(add, R.id.addc_ben);
		// Clearing the last chosen fuel disables OK again.
		assertFalse(add.findViewById(R.id.addc_ok).isEnabled());
	}

	@Test
	public void SecondCarGetsTheFullVersionDialog()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben);
		Click(main, R.id.m_car_list_but);
		car_list_class list = Open(main, car_list_class.class);
		Click(list, R.id.cl_add_car);
		// With one car already present, adding another shows the full-version dialog instead of
		// the add screen; accepting opens the store and the count stays 1.
		assertEquals(main.getString(R.string.demo_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(STORE, Started(list));
		assertEquals(1, cars_db.GetInstance().GetCarOnList());
	}

	@Test
	public void DeletedCarLeavesMainWithoutCar()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben);
		Click(main, R.id.m_car_list_but);
		car_list_class list = Open(main, car_list_class.class);
		Click(list, R.id.cl_delete_car);
		// Negative keeps the car; positive removes its radio button at once.
		Answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, cars_db.GetInstance().GetCarOnList());
		Click(list, R.id.cl_delete_car);
		Answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, ((RadioGroup) list.findViewById(R.id.cl_radioGroup)).getChildCount());
		Click(list, R.id.cl_ok);
		Back(main, list);
		assertEquals(0, cars_db.GetInstance().GetCarOnList());
		assertEquals(main.getString(R.string.main_no_car_sel), Text(main, R.id.main_car_name));
	}
}
