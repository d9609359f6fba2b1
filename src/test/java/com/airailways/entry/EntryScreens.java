/*
 * Helpers the entry tests share to drive the real login screen. typeLogin fills in and submits the
 * form, login waits for the screen that login starts and returns its intent, home opens the home
 * page from that intent, and click presses a dialog button and then drains the main looper.
 */
package com.airailways.entry;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.PriviRen.app.CANHomePageActivity;
import com.PriviRen.app.CANLoginActivity;
import com.airailways.app.R;
import com.airailways.testing.Await;
import com.airailways.testing.Screens;

import org.robolectric.Robolectric;

/** Drives the login screen as a user does; shared by the entry tests. */
final class EntryScreens {

	/**
	 * Static helpers only; the class is never instantiated.
	 */
	private EntryScreens() {
	}

	static CANLoginActivity typeLogin(String name, String password, boolean rememberName, boolean rememberPassword) {
		CANLoginActivity login = Robolectric.setupActivity(CANLoginActivity.class);
		((EditText) login.findViewById(R.id.login_name_et)).setText(name);
		((EditText) login.findViewById(R.id.login_pw_et)).setText(password);
		((CheckBox) login.findViewById(R.id.remName)).setChecked(rememberName);
		((CheckBox) login.findViewById(R.id.remPw)).setChecked(rememberPassword);
		// The form is submitted straight away, but its outcome arrives asynchronously, so callers
		// wait for it.
		login.findViewById(R.id.login_bt).performClick();
		return login;
	}

	/** Logs agent01 in on the login screen; returns the intent of the screen it asked for. */
	static Intent login() {
		CANLoginActivity login = typeLogin("agent01", "pass1234", false, false);
		// Waiting with peek leaves the intent queued, so the get on the next line returns that
		// same intent.
		Await.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	static CANHomePageActivity home() {
		return Screens.open(CANHomePageActivity.class, login());
	}

	/** Clicks a dialog button; AlertDialog hands the click on through the main looper. */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Without idling the looper, the button's handler would not yet have run when the caller
		// checks the outcome.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
