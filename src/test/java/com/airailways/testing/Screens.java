/*
 * Lets tests act on screens as a user would. They can wait for and check the next launched
 * activity, build a set-up activity from an intent, read or type text by view id, and click a view
 * found by its visible label. find walks the view tree depth first; click starts that walk at the
 * window's decor view.
 */
package com.airailways.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** What a user does on any screen: follow the started screen, read and type texts, press a view by its label. */
public final class Screens {

	private Screens() {
	}

	/** Waits for the activity to start the next screen, checks its class and returns its intent. */
	public static Intent started(Activity activity, Class<?> next) {
		// Peeking leaves the intent queued until one exists. getNextStartedActivity then removes
		// it, so every call consumes exactly one started screen.
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and visible, so its views are
		// ready to use.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static String text(Activity activity, int id) {
		// Throws ClassCastException when the id is not a TextView or one of its subclasses, such
		// as EditText or Button.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Types into an EditText as the user does. */
	public static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** The first view under root whose text equals label (depth first). */
	public static View find(View root, String label) {
		// Buttons are TextViews, so button labels match too. The comparison is exact, with no
		// trimming or case folding.
		if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the first view of the screen showing label. */
	public static void click(Activity activity, String label) {
		// When no view shows the label, find returns null and this line throws
		// NullPointerException.
		find(activity.getWindow().getDecorView(), label).performClick();
	}
}
