/*
 * Covers the splash screen and agent login against StubServer. The splash fetches flight options
 * into UserSettings and then opens login; a good agent login goes to the home page and is
 * remembered or forgotten as the boxes ask; bad input and the wrong kinds of account are refused.
 * Logins go through EntryScreens.typeLogin, and their outcomes are awaited because they arrive
 * asynchronously. settings reads the private prefs field of UserSettings by reflection to see what
 * was stored.
 */
package com.airailways.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.widget.CheckBox;

import com.PriviRen.app.CANHomePageActivity;
import com.PriviRen.app.CANLoginActivity;
import com.PriviRen.app.SplashActivity;
import com.PriviRen.app.payaccmgt.ActivateAccountVerifyDynCodeActivity;
import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;
import com.airailways.testing.Screens;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J1 start and J2 agent login, with the rules the login rests on. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

	@Before
	public void startStub() {
		StubServer.start();
	}

	/**
	 * Reflection reaches the SharedPreferences behind the UserSettings singleton, so renaming the
	 * prefs field breaks these tests.
	 */
	private static SharedPreferences settings() throws Exception {
		Field prefs = UserSettings.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		return (SharedPreferences) prefs.get(UserSettings.getInstance());
	}

	@Test
	public void splashFetchesOptionsThenOpensLogin() throws Exception {
		// The key is removed first so that any stored value can only come from this run's fetch.
		settings().edit().remove("USER_FLIGHT_OPTION_KEY").commit();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(CANLoginActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		Await.until(splash::isFinishing); // the timer thread finishes it just after starting the login screen
		// flight.options.get was sent and its answer stored
		SharedPreferences settings = settings();
		// The options are stored asynchronously, so the test waits for a non-empty value.
		Await.until(() -> settings.getString("USER_FLIGHT_OPTION_KEY", "").length() > 0);
	}

	@Test
	public void agentLogsInToHomeAndIsRemembered() {
		// Spaces and capitals in the name are accepted, and the name is remembered as agent01.
		CANLoginActivity login = EntryScreens.typeLogin(" Agent01 ", "pass1234", true, true);
		Await.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(CANHomePageActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());

		// A fresh login screen is filled in from what was remembered.
		CANLoginActivity again = Robolectric.setupActivity(CANLoginActivity.class);
		assertEquals("agent01", Screens.text(again, R.id.login_name_et));
		assertEquals("pass1234", Screens.text(again, R.id.login_pw_et));
		assertTrue(((CheckBox) again.findViewById(R.id.remName)).isChecked());
		assertEquals("agent01", UserSettings.getInstance().getLoginName());
	}

	@Test
	public void forgottenCredentialsAreCleared() {
		CANLoginActivity login = EntryScreens.typeLogin("agent01", "pass1234", false, false);
		Await.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		CANLoginActivity again = Robolectric.setupActivity(CANLoginActivity.class);
		// With both boxes unticked nothing is kept, even if an earlier login stored values.
		assertEquals("", Screens.text(again, R.id.login_name_et));
		assertEquals("", Screens.text(again, R.id.login_pw_et));
		assertFalse(((CheckBox) again.findViewById(R.id.remPw)).isChecked());
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		// A name made only of spaces counts as empty, and no request, dialog or screen follows.
		CANLoginActivity login = EntryScreens.typeLogin("  ", "pass1234", false, false);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login = EntryScreens.typeLogin("agent01", " ", false, false);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestDialog());
		assertEquals(null, shadowOf(login).peekNextStartedActivity());
	}

	@Test
	public void onlyActivatedAgentsWithTheRightPasswordGetIn() {
		CANLoginActivity user = EntryScreens.typeLogin("user01", "pass1234", false, false);
		// An account that is not an agent is refused with a toast, and no screen starts.
		Await.until(() -> "对不起,本客户端只为代理人提供服务.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(user).peekNextStartedActivity());

		// Toasts are reset so that the next wait sees only the new toast, not the previous one.
		ShadowToast.reset();
		CANLoginActivity wrong = EntryScreens.typeLogin("agent01", "wrong999", false, false);
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		// The wrong-password toast is the stub's own description text.
		assertEquals(StubServer.WRONG_PASSWORD_DESC, ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(wrong).peekNextStartedActivity());

		CANLoginActivity inactive = EntryScreens.typeLogin("agent02", "pass1234", false, false);
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("激活账户", shadowOf(dialog).getTitle().toString());
		// The negative button starts activation for a result with request code 1.
		EntryScreens.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult started = shadowOf(inactive).getNextStartedActivityForResult();
		assertEquals(ActivateAccountVerifyDynCodeActivity.class.getName(),
				started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
	}
}
