/*
 * Exercises the fill-up form, the fill-up list and their rules through the shared Screens helpers.
 * Tests add fill-ups from the main screen, then inspect the stored records through the cars_db
 * singleton, where record 0 is the newest, or through the list rows. ListOfThree builds a common
 * three-record car, and RowMenu and Row reach into the list's long-press menu and row views.
 * Dialog and toast results are read from Robolectric's shadows after each action.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TankScreensTest extends Screens
{
	@Test
	public void FillUpInMilesAndGallonsIsStoredInKmAndLitres()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben, R.id.addc_Ele);
		// Switches to miles and US gallons on the options screen, so the form below takes those
		// units.
		shadowOf(main).clickMenuItem(R.id.opt_opt);
		v_menu_options opt = Open(main, v_menu_options.class);
		Click(opt, R.id.opt_radio_mil);
		Click(opt, R.id.opt_galus);
		Click(opt, R.id.opt_ok);
		Back(main, opt);

		Click(main, R.id.m_add_tank_but);
		add_tank_class t = Open(main, add_tank_class.class);
		assertEquals(main.getString(R.string.today), Text(t, R.id.nt_date_but));
		assertEquals(main.getString(R.string.unit_name_galus_short), Text(t, R.id.nt_unit_vol));
		assertEquals(main.getString(R.string.unit_name_mil_short), Text(t, R.id.nt_unit_dist));
		assertFalse(t.findViewById(R.id.nt_ok).isEnabled());
		Type(t, R.id.nt_liters, "10");
		// A letter O in place of a zero makes the mileage unparseable, so OK stays disabled; a
		// volume of 0 disables it as well.
		Type(t, R.id.nt_milage, "1O0");
		assertFalse(t.findViewById(R.id.nt_ok).isEnabled());
		Type(t, R.id.nt_milage, "100");
		assertTrue(t.findViewById(R.id.nt_ok).isEnabled());
		Type(t, R.id.nt_liters, "0");
		assertFalse(t.findViewById(R.id.nt_ok).isEnabled());
		Type(t, R.id.nt_liters, "10");
		Type(t, R.id.nt_optional_txt, "first");
		Click(t, R.id.nt_full_tank);
		assertEquals(View.VISIBLE, t.tankState_seek.getVisibility());
		// The full-tank click makes the seek bar visible; progress 5 is stored as 50 percent.
		t.tankState_seek.setProgress(5);
		Click(t, R.id.nt_ok);
		assertTrue(t.isFinishing());
		Back(main, t);
		car_record r = cars_db.GetInstance().GetCar(0).GetRecord(0);
		// Stored in metric: 10 US gallons × 3.78541 = 37.854 l, and 100 miles × 1.60934 = 160.934
		// km.
		assertEquals(37.854f, r.GetFuelVolume(), 0.001);
		assertEquals(160.934, r.GetMilage(), 0.001);
		assertEquals(10f, r.GetCost(), 0.001);
		assertEquals(50, r.GetTankPercent());
		assertEquals("first", r.GetTankTxt());

		// the second fuel is electric: its kWh are stored as entered
		Click(main, R.id.m_add_tank_but);
		t = Open(main, add_tank_class.class);
		Spinner fuels = t.findViewById(R.id.nt_select_fuel_sp);
		assertEquals(2, fuels.getCount());
		// Builds the view of the spinner's second row to check its electric icon resource.
		ImageView icon = fuels.getAdapter().getView(1, null, fuels).findViewById(R.id.icon);
		assertEquals(R.drawable.ele, shadowOf(icon.getDrawable()).getCreatedFromResId());
		fuels.setSelection(1);
		Idle();
		assertEquals(main.getString(R.string.unit_name_kwh), Text(t, R.id.nt_unit_vol));
		Type(t, R.id.nt_liters, "20");
		Type(t, R.id.nt_milage, "200");
		Click(t, R.id.nt_ok);
		Back(main, t);
		// As the newest, record 0 is now the electric one, with fuel type 1 and index 4; its 20
		// kWh skip the gallon conversion.
		r = cars_db.GetInstance().GetCar(0).GetRecord(0);
		assertEquals(1, r.GetFuelType());
		assertEquals(4, r.GetFuelIndex());
		assertEquals(20f, r.GetFuelVolume(), 0.001);

		// the edit screen shows an electric record in kWh too
		Click(main, R.id.main_tank_list_but);
		v_tank_list tl = Open(main, v_tank_list.class);
		RowMenu(tl, 0, 0);
		add_tank_class edit = Open(tl, add_tank_class.class);
		// The form shows 20.00, so kWh are not turned back into gallons on display either.
		assertEquals("20.00", Text(edit, R.id.nt_liters));
	}

	@Test
	public void FillUpAtOddsWithTheOthersIsRefusedInRed()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben);
		// The first record is dated 10 January 2024 at 1000 km; the next, with date values 0, gets
		// today's date, as the list test's rows show.
		FillUp(main, "40", "1000", "", 2024, 0, 10);
		// It is dated later but lower, at 500 km, so the save is refused, the form stays open and
		// a red toast names the cause.
		add_tank_class t = FillUp(main, "40", "500", "", 0, 0, 0);
		assertFalse(t.isFinishing());
		assertEquals(main.getString(R.string.nt_err_mil_to_small), ShadowToast.getTextOfLatestToast());
		assertEquals(Color.RED, ((TextView) ShadowToast.getLatestToast().getView()).getCurrentTextColor());
		// It is dated earlier, in 2023, yet beyond 1000 km, so it is refused as too big; neither
		// attempt adds a record.
		t = FillUp(main, "40", "2000", "", 2023, 0, 10);
		assertEquals(main.getString(R.string.nt_err_mil_to_big), ShadowToast.getTextOfLatestToast());
		assertEquals(1, cars_db.GetInstance().GetCar(0).GetRecordCount());
	}

	@Test
	public void DatePickerSnapsAFutureDateToToday()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben);
		Click(main, R.id.m_add_tank_but);
		add_tank_class t = Open(main, add_tank_class.class);
		// Month 1 is February, zero-based; 2024 is a leap year, so the 29th is valid.
		PickDate(t, 2024, 1, 29);
		assertEquals(DateFormat.getDateInstance().format(new Date(124, 1, 29)), Text(t, R.id.nt_date_but));
		Calendar c = Calendar.getInstance();
		// Any date in a later year lies in the future and shows as today instead.
		PickDate(t, c.get(Calendar.YEAR) + 1, 0, 1);
		assertEquals(main.getString(R.string.today), Text(t, R.id.nt_date_but));
	}

	@Test
	public void SixthFillUpGetsTheFullVersionDialog()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben);
		// Five fill-ups at 100 to 500 km are all accepted.
		for (int i = 1; i <= 5; i++) FillUp(main, "40", "" + i * 100, "", 0, 0, 0);
		Click(main, R.id.m_add_tank_but);
		// The sixth tap on add shows the demo3 message instead of the form; its positive button
		// starts STORE, and no sixth record exists.
		assertEquals(main.getString(R.string.demo3), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(STORE, Started(main));
		assertEquals(5, cars_db.GetInstance().GetCar(0).GetRecordCount());
	}

	private v_tank_list ListOfThree(MainActivity main)
	{
		NewCar(main, "Golf", R.id.addc_ben);
		// Records at 1000, 1500 and 2100 km; only the last has a note, motorway, and the second
		// has no cost typed.
		FillUp(main, "40", "1000", "80", 0, 0, 0);
		FillUp(main, "30", "1500", "", 0, 0, 0);
		Click(main, R.id.m_add_tank_but);
		add_tank_class t = Open(main, add_tank_class.class);
		Type(t, R.id.nt_liters, "45.5");
		Type(t, R.id.nt_milage, "2100");
		Type(t, R.id.nt_cost, "90");
		Type(t, R.id.nt_optional_txt, "motorway");
		Click(t, R.id.nt_ok);
		Back(main, t);
		Click(main, R.id.main_tank_list_but);
		return Open(main, v_tank_list.class);
	}

	// the long press menu of a row: 0 edit, 1 delete
	private static void RowMenu(v_tank_list tl, int row, int item)
	{
		// Opens the row's context menu, which Robolectric shows as an AlertDialog whose items can
		// be clicked; the row must be a laid-out child of the list.
		tl.getListView().showContextMenuForChild(tl.getListView().getChildAt(row));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		Idle();
	}

	private static String Row(ListView list, int row, int id)
	{
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void ListShowsNewestFirstAndATapShowsTheNote()
	{
		MainActivity main = Main();
		v_tank_list tl = ListOfThree(main);
		ListView list = tl.getListView();
		assertEquals(3, list.getChildCount());
		assertEquals(main.getString(R.string.today), Row(list, 0, R.id.tlrow_date));
		// Newest first: row 0 is the 2100 km record, 600 km after 1500, so its usage is 45.5 / 600
		// × 100 = 7.58; the oldest row has no earlier record and an empty difference.
		assertEquals("2100 km", Row(list, 0, R.id.tlrow_milage));
		assertEquals("[+600.0 km]", Row(list, 0, R.id.tlrow_milage_diff));
		// Fill-ups saved without touching the full-tank control show 100%.
		assertEquals("45.50 l   100%", Row(list, 0, R.id.tlrow_liters));
		assertEquals("90.00 " + new unit().GetCurrencyUnit(), Row(list, 0, R.id.tlrow_cost));
		assertEquals("7.58 l/100km", Row(list, 0, R.id.tlrow_usage));
		assertEquals("30.00 l   100%", Row(list, 1, R.id.tlrow_liters));
		assertEquals("30.00 " + new unit().GetCurrencyUnit(), Row(list, 1, R.id.tlrow_cost));
		assertEquals("", Row(list, 2, R.id.tlrow_milage_diff));
		assertEquals(R.drawable.petrol, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.tlrow_img)).getDrawable()).getCreatedFromResId());
		View note = list.getChildAt(0).findViewById(R.id.tlrow_txt);
		// The note starts hidden; one tap on the row shows it and a second tap hides it again.
		assertEquals(View.GONE, note.getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Idle();
		note = list.getChildAt(0).findViewById(R.id.tlrow_txt);
		assertEquals(View.VISIBLE, note.getVisibility());
		assertEquals("motorway", ((TextView) note).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Idle();
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tlrow_txt).getVisibility());
	}

	@Test
	public void EditReplacesTheRecordAndLeavingPutsItBack()
	{
		MainActivity main = Main();
		v_tank_list tl = ListOfThree(main);
		// Choosing edit takes the record out of the car while the form is open, so the count drops
		// to 2.
		RowMenu(tl, 1, 0);
		add_tank_class edit = Open(tl, add_tank_class.class);
		assertEquals(main.getString(R.string.nt_edit_tank), Text(edit, R.id.nt_title_tv));
		assertEquals("30.00", Text(edit, R.id.nt_liters));
		assertEquals("1500.0", Text(edit, R.id.nt_milage));
		assertEquals(2, cars_db.GetInstance().GetCar(0).GetRecordCount());
		// Leaving with back saves nothing new but puts the record back unchanged.
		edit.onBackPressed();
		Back(tl, edit);
		assertEquals(3, cars_db.GetInstance().GetCar(0).GetRecordCount());
		assertEquals(30f, cars_db.GetInstance().GetCar(0).GetRecord(1).GetFuelVolume(), 0.001);

		RowMenu(tl, 1, 0);
		edit = Open(tl, add_tank_class.class);
		// Saving with OK replaces the record in place: the count stays 3 and row 1 shows 35.
		Type(edit, R.id.nt_liters, "35");
		Click(edit, R.id.nt_ok);
		Back(tl, edit);
		assertEquals(3, cars_db.GetInstance().GetCar(0).GetRecordCount());
		assertEquals(35f, cars_db.GetInstance().GetCar(0).GetRecord(1).GetFuelVolume(), 0.001);
		assertEquals("35.00 l   100%", Row(tl.getListView(), 1, R.id.tlrow_liters));

		// two decimals stay when a record is saved unchanged
		RowMenu(tl, 0, 0);
		edit = Open(tl, add_tank_class.class);
		Type(edit, R.id.nt_liters, "45.25");
		Type(edit, R.id.nt_cost, "90.45");
		Click(edit, R.id.nt_ok);
		Back(tl, edit);
		RowMenu(tl, 0, 0);
		edit = Open(tl, add_tank_class.class);
		Click(edit, R.id.nt_ok);
		Back(tl, edit);
		assertEquals(45.25f, cars_db.GetInstance().GetCar(0).GetRecord(0).GetFuelVolume(), 0.0001);
		assertEquals(90.45f, cars_db.GetInstance().GetCar(0).GetRecord(0).GetCost(), 0.0001);
	}

	@Test
	public void DeleteRemovesTheRecordAfterYes()
	{
		MainActivity main = Main();
		v_tank_list tl = ListOfThree(main);
		// Row 0, the newest at 2100 km, is deleted only after the positive answer; the 1500 km
		// record then becomes record 0.
		RowMenu(tl, 0, 1);
		assertEquals(main.getString(R.string.tl_to_delete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, cars_db.GetInstance().GetCar(0).GetRecordCount());
		assertEquals(1500.0, cars_db.GetInstance().GetCar(0).GetRecord(0).GetMilage(), 0.001);
		assertEquals(2, tl.getListView().getChildCount());
	}

	@Test
	public void LongPressOnOkWithCost1618AddsSampleRecords()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben);
		Click(main, R.id.m_add_tank_but);
		add_tank_class t = Open(main, add_tank_class.class);
		Type(t, R.id.nt_liters, "1");
		Type(t, R.id.nt_milage, "1");
		// The long press on OK acts only with a cost of exactly 1618: 1617 leaves the form open,
		// while 1618 closes it and leaves 130 records.
		Type(t, R.id.nt_cost, "1617");
		t.findViewById(R.id.nt_ok).performLongClick();
		assertFalse(t.isFinishing());
		Type(t, R.id.nt_cost, "1618");
		t.findViewById(R.id.nt_ok).performLongClick();
		assertTrue(t.isFinishing());
		Back(main, t);
		assertEquals(130, cars_db.GetInstance().GetCar(0).GetRecordCount());
	}
}
