/*
 * Collects the user steps the job tests share: logging in, following a started activity, handing
 * results back, pressing a view by its label, and typing on the secure keyboard. login feeds home,
 * and home hands its started intent to next, which opens the next screen from that intent.
 * returnTo passes a finished child's result to its parent, and tests call it innermost first.
 * press and typeSecure both rely on find, a depth-first search over visible views by exact text.
 */
package com.PriviRen.app.payaccmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.PriviRen.app.CANHomePageActivity;
import com.PriviRen.app.CANLoginActivity;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;
import com.airailways.testing.Screens;
import com.keyboardassets.res.Ids;
import com.melreria.view.PasswordKeyboard;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on the account screens: log in, follow started screens, press buttons, type on the secure keyboard. */
public final class AccountSteps {

	private AccountSteps() {
	}

	/** Logs in on the login screen; returns it once it has started the next screen or shown a dialog. */
	public static CANLoginActivity login(String name, String password) {
		// Starting the server here lets any caller log in without its own setup.
		StubServer.start();
		CANLoginActivity login = Robolectric.setupActivity(CANLoginActivity.class);
		((EditText) login.findViewById(R.id.login_name_et)).setText(name);
		((EditText) login.findViewById(R.id.login_pw_et)).setText(password);
		// The dialog shown before the click is remembered, so the wait ends on a new dialog as
		// well as on a started screen. A failed login returns the login screen for the caller to
		// check.
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		login.findViewById(R.id.login_bt).performClick();
		Await.until(() -> shadowOf(login).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != before);
		return login;
	}

	/** Logs an activated agent in and opens its home page. */
	public static CANHomePageActivity home(String name, String password) {
		return next(login(name, password), CANHomePageActivity.class);
	}

	/** Waits until {@code from} starts an activity, checks its class and brings it up with the started intent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return Screens.open(type, Screens.started(from, type));
	}

	/** Hands the result {@code child} finished with to {@code parent}, as the system does. */
	public static void returnTo(Activity child, Activity parent) {
		// The child must have finished. Its own intent serves as the request, with its result code
		// and result intent.
		assertEquals(true, child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Presses the visible view showing {@code label}. */
	public static void press(Activity activity, String label) {
		View view = find(activity.getWindow().getDecorView(), label);
		assertNotNull("no view " + label, view);
		view.performClick();
	}

	/**
	 * Depth-first in child order, skipping every subtree that is not visible. The first exact text
	 * match wins.
	 */
	private static View find(View view, String label) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the field, switches its secure keyboard to digits and presses one key per character. */
	public static void typeSecure(Activity activity, EditText field, String digits) {
		field.performClick();
		PasswordKeyboard keyboard = null;
		// Only direct children of the content view are searched. If several visible keyboards
		// exist, the last one wins.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof PasswordKeyboard
					&& content.getChildAt(i).getVisibility() == View.VISIBLE) {
				keyboard = (PasswordKeyboard) content.getChildAt(i);
			}
		}
		assertNotNull("keyboard not shown", keyboard);
		// Only the first character is checked. If it has no key, the switch key changes layout
		// once, so all characters must be on one layout.
		if (find(keyboard, digits.substring(0, 1)) == null) {
			keyboard.findViewById(Ids.switchKey).performClick();
		}
		for (char c : digits.toCharArray()) {
			press(keyboard, String.valueOf(c));
		}
		// The close key hides the keyboard after typing.
		keyboard.findViewById(Ids.closeKey).performClick();
	}

	private static void press(ViewGroup keyboard, String label) {
		View key = find(keyboard, label);
		assertNotNull("no key " + label, key);
		// A key must be a Button, so a plain TextView with the same label fails the check rather
		// than being pressed.
		assertEquals(true, key instanceof Button);
		key.performClick();
	}
}
