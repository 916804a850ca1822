/*
 * Main screen tests: data saved to the CFMDemoData preferences and read back on a relaunch, a
 * failed save reported on the main thread, toasts that guard the buttons, and the store links.
 * They rely on Screens resetting cars_db and running background tasks inline, unless a test
 * overrides the executor.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Build;
import android.widget.RadioButton;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends Screens
{
	@Test
	public void SavedDataComesBackOnTheNextLaunch()
	{
		MainActivity main = Main();
		main.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;	// as Android 7 on, which refuses world-readable files
		NewCar(main, "Golf", R.id.addc_ben);
		FillUp(main, "40", "1000", "80", 0, 0, 0);
		shadowOf(main).clickMenuItem(R.id.opt_opt);
		v_menu_options opt = Open(main, v_menu_options.class);
		Click(opt, R.id.opt_radio_mil);
		Type(opt, R.id.opt_currency, "EUR");
		Click(opt, R.id.opt_ok);
		Back(main, opt);

		// Reads the stored keys directly, before any relaunch, to check what was written.
		SharedPreferences demo = main.getSharedPreferences("CFMDemoData", 0);
		assertEquals("Golf", demo.getString("carname", null));
		assertTrue(demo.getBoolean("f0", false));
		assertEquals(1, demo.getInt("records", 0));
		assertEquals(1000, demo.getLong("mil0", 0));
		assertEquals(1, demo.getInt("ud", 0));
		assertEquals("EUR", demo.getString("ucur", null));

		// Resets the car count as a new process would, so the next Main has to load the car from
		// storage.
		cars_db.GetInstance().SetCarOnList(0);	// a new process
		MainActivity again = Main();
		assertEquals(main.getString(R.string.main_sel_car) + "  Golf", Text(again, R.id.main_car_name));
		assertEquals(1000.0, cars_db.GetInstance().GetCar(0).GetRecord(0).GetMilage(), 0.001);
		shadowOf(again).clickMenuItem(R.id.opt_opt);
		opt = Open(again, v_menu_options.class);
		assertTrue(((RadioButton) opt.findViewById(R.id.opt_radio_mil)).isChecked());
		assertEquals("EUR", Text(opt, R.id.opt_currency));
	}

	@Test
	public void FailedSaveIsShownFromTheScreensThread() throws Exception
	{
		MainActivity main = Main();
		File data = new File(main.getFilesDir(), "InternDataCFM");
		data.delete();
		// A directory in the data file's place makes writing it fail.
		data.mkdir();	// the data file can't be written
		ExecutorService worker = Executors.newSingleThreadExecutor();
		// Background tasks run on a real thread here instead of inline, so the test can see the
		// state before the main looper runs.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		shadowOf(main).clickMenuItem(R.id.opt_opt);
		v_menu_options opt = Open(main, v_menu_options.class);
		Click(opt, R.id.opt_ok);
		shadowOf(main).receiveResult(opt.getIntent(), shadowOf(opt).getResultCode(), shadowOf(opt).getResultIntent());
		worker.shutdown();
		// The worker must finish before the toast check; otherwise a missing toast would prove
		// nothing.
		assertTrue(worker.awaitTermination(5, TimeUnit.SECONDS));
		assertNull(ShadowToast.getLatestToast());	// the worker leaves the toast alone
		// Only running the main looper posts the error toast.
		Idle();
		assertEquals(main.getString(R.string.main_memory_problem), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ButtonsNeedACarAndRecordsFirst()
	{
		MainActivity main = Main();
		Click(main, R.id.m_add_tank_but);
		assertEquals(main.getString(R.string.main_no_car_sel), ShadowToast.getTextOfLatestToast());
		NewCar(main, "Golf", R.id.addc_ben);
		Click(main, R.id.main_tank_list_but);
		assertEquals(main.getString(R.string.main_no_tank), ShadowToast.getTextOfLatestToast());
		FillUp(main, "40", "1000", "80", 0, 0, 0);
		Click(main, R.id.main_stats_but);
		assertEquals(main.getString(R.string.main_no_data_for_stat), ShadowToast.getTextOfLatestToast());
		// No guarded button started a screen; the intents started while adding the car and the
		// fill-up were already taken by Open.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void FullVersionButtonsOpenTheStorePage()
	{
		MainActivity main = Main();
		Click(main, R.id.demobutton1);
		assertEquals(STORE, Started(main));
		shadowOf(main).clickMenuItem(R.id.opt_about);
		v_menu_about about = Open(main, v_menu_about.class);
		Click(about, R.id.ab_demobutton);
		assertEquals(STORE, Started(about));
	}
}
