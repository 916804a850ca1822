/*
 * Tests of the options screen: unit and currency choices change what the tank list shows and reach
 * main's preferences, and export and import offer the full version.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuScreensTest extends Screens
{
	@Test
	public void OptionsChangeTheUnitsShownAndMainSavesThem()
	{
		MainActivity main = Main();
		NewCar(main, "Golf", R.id.addc_ben);
		// 37.854118 l and 1609.344 km are exactly 10 US gallons and 1000 miles, so the rows are
		// easy to check.
		FillUp(main, "37.854118", "1609.344", "80", 0, 0, 0);
		Click(main, R.id.main_tank_list_but);
		v_tank_list tl = Open(main, v_tank_list.class);
		shadowOf(tl).clickMenuItem(R.id.opt_opt);
		v_menu_options opt = Open(tl, v_menu_options.class);
		Click(opt, R.id.opt_radio_mil);
		Click(opt, R.id.opt_galus);
		Click(opt, R.id.opt_mpgus);
		Type(opt, R.id.opt_currency, "zl");
		Click(opt, R.id.opt_ok);
		Back(tl, opt);
		ListView list = tl.getListView();
		assertEquals("1000 mil", ((TextView) list.getChildAt(0).findViewById(R.id.tlrow_milage)).getText().toString());
		assertEquals("10.00 gal US   100%", ((TextView) list.getChildAt(0).findViewById(R.id.tlrow_liters)).getText().toString());
		assertEquals("80.00 zl", ((TextView) list.getChildAt(0).findViewById(R.id.tlrow_cost)).getText().toString());
		// Main saves the units only after the tank list's result comes back.
		tl.onBackPressed();
		Back(main, tl);
		assertEquals(3, main.getSharedPreferences("CFMDemoData", 0).getInt("uu", 0));
		assertEquals(1, main.getSharedPreferences("CFMDemoData", 0).getInt("uv", 0));
	}

	@Test
	public void ExportAndImportOfferTheFullVersion()
	{
		MainActivity main = Main();
		shadowOf(main).clickMenuItem(R.id.opt_opt);
		v_menu_options opt = Open(main, v_menu_options.class);
		Click(opt, R.id.opt_exp_but);
		assertEquals(main.getString(R.string.demo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Declining leaves the options screen open; accepting the second offer opens the store.
		Answer(DialogInterface.BUTTON_NEGATIVE);
		Click(opt, R.id.opt_imp_but);
		assertEquals(main.getString(R.string.demo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(STORE, Started(opt));
	}
}
