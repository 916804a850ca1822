/*
 * Launches the main screen under Robolectric, waits for its load and prints the visible widgets as
 * text, one per line.
 */
package rallatix.droid_app.freecfm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric as Android would, lets its background load
 * finish and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void Start() throws InterruptedException
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls DataLoaded, sleeping and draining the main looper between checks, because posted
		// work runs only when the looper is idled.
		while (!main.DataLoaded)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Print(main.getWindow().getDecorView());
	}

	private void Print(View v)
	{
		// A hidden view hides its whole subtree; image buttons print their description in
		// parentheses, clickable text such as buttons in brackets, and other text as it is.
		if (!v.isShown()) return;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) Print(((ViewGroup) v).getChildAt(i));
		else if (v instanceof ImageButton)
			System.out.println("(" + v.getContentDescription() + ")");
		else if (v.isClickable() && v instanceof TextView)
			System.out.println("[" + ((TextView) v).getText() + "]");
		else if (v instanceof TextView)
			System.out.println(((TextView) v).getText());
	}
}
