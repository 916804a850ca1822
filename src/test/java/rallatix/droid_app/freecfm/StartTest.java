/*
 * Checks that a first launch shows the no-car label as the car name and already leaves the
 * InternDataCFM file in app storage.
 */
package rallatix.droid_app.freecfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StartTest extends Screens
{
	@Test
	public void FreshInstallShowsNoCarAndWritesItsDataFile()
	{
		MainActivity main = Main();
		assertEquals(main.getString(R.string.main_no_car_sel), Text(main, R.id.main_car_name));
		assertTrue(new File(main.getFilesDir(), "InternDataCFM").exists());
	}
}
