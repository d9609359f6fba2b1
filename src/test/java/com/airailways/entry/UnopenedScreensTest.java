/*
 * Drives screens that no other screen in the app starts, building each one from an intent under
 * Robolectric against a stub server that is started before every test. Registration is reached
 * through the login screen's register button, its form filled by a helper that resolves view ids
 * from their resource names, and the new account is then logged in through EntryScreens until the
 * activation dialog shows. Other tests walk the login screen's tabs and links, build each leftover
 * screen to check it stays open, and change a password twice so that the shared account ends on
 * the password it started with.
 */
package com.airailways.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.CANLoginActivity;
import com.PriviRen.app.ChangePasswordActivity;
import com.PriviRen.app.FrequentAddActivity;
import com.PriviRen.app.GetPasswordActivity;
import com.PriviRen.app.Hello;
import com.PriviRen.app.MemberAccountsDeltaActivity;
import com.PriviRen.app.UserLoginActivity;
import com.PriviRen.app.UserRegisterActivity;
import com.PriviRen.app.payaccmgt.FindPasswordSetPasswordActivity;
import com.PriviRen.app.payaccmgt.FindPasswordVerifyDyCodeActivity;
import com.PriviRen.app.payaccmgt.RechargeRecordQueryActivity;
import com.PriviRen.exception.NetworkException;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;
import com.airailways.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J21: the screens nothing in the app opens, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

	@Before
	public void startStub() {
		// Runs before every test, so any request a screen sends while it is being set up reaches
		// the stub.
		StubServer.start();
	}

	/**
	 * Goes through the login screen's register button instead of building the register screen
	 * directly, so the screen gets the intent the app itself sends; the assert fails the test if
	 * the button starts some other screen.
	 */
	private static UserRegisterActivity openRegister() {
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		login.findViewById(R.id.register_bt).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(UserRegisterActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(UserRegisterActivity.class, next).setup().get();
	}

	/**
	 * Takes view-id names and texts in alternating pairs, so ("register_name", "abc") puts "abc"
	 * into the EditText whose id is register_name; every named view must be an EditText in the
	 * app's package.
	 */
	private static void fill(Activity screen, String... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			int id = screen.getResources().getIdentifier(idsAndTexts[i], "id", "com.airailways.app");
			((EditText) screen.findViewById(id)).setText(idsAndTexts[i + 1]);
		}
	}

	/**
	 * Fills every field with values the form accepts and leaves email and address empty, so a test
	 * can spoil one field at a time; only the user name varies.
	 */
	private static void fillValid(UserRegisterActivity register, String name) {
		fill(register, "register_name", name, "register_password", "abc12345", "confirm_password", "abc12345",
				"authentic_name", "王小明", "register_phone", "13900001111", "register_email", "",
				"regiser_address", "", "regiser_zipcode", "100000");
	}

	@Test
	public void registeredAgentCanLogIn() {
		// For a non-negative nanoTime the remainder lies in 0..89999999, so the sum has eight
		// digits: a remainder of 1234 gives reg10001234, an 11-character name that fits the 7-18
		// rule and is unlikely to exist already.
		String name = "reg" + (10000000 + System.nanoTime() % 90000000L);
		UserRegisterActivity register = openRegister();
		fillValid(register, name);
		register.findViewById(R.id.register_bt).performClick();
		// Registration answers asynchronously, and the screen finishing is the sign it succeeded;
		// the toast is read only after that.
		Await.until(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// Logs the new account in with the password it was registered with.
		EntryScreens.typeLogin(name, "abc12345", false, false);
		// a new agent is not activated yet, so the login ends in the activation dialog
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("激活账户", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void registerChecksEachField() {
		UserRegisterActivity register = openRegister();
		// Each row holds a field id, a bad value for that field and the toast the form must show
		// for it.
		String[][] cases = {
				{ "register_name", "ab12", "用户名应为7-18位字母或数字" },
				{ "register_password", "", "请输入密码" },
				{ "register_password", "ab_12345", "密码应为6-15位字母或数字" },
				{ "confirm_password", "abc12346", "两次输入的密码不一致" },
				{ "authentic_name", "Wang Xiaoming", "姓名格式不正确，请输入中文姓名或“姓/名”格式的英文姓名" },
				{ "register_phone", "12345", "请输入正确的联系电话" },
				{ "register_email", "not-an-email", "电子邮箱格式不正确" },
				{ "regiser_zipcode", "10000", "邮政编码应为6位" },
				{ "regiser_zipcode", "10000a", "邮政编码必须为数字" } };
		for (String[] c : cases) {
			// Refilling the valid values first undoes the previous row's bad value, so each toast
			// can only come from the field under test.
			fillValid(register, "agentnew01");
			fill(register, c[0], c[1]);
			// Clearing the toasts first means a click that shows none reads as null and fails,
			// instead of matching a toast left over from an earlier row.
			ShadowToast.reset();
			register.findViewById(R.id.register_bt).performClick();
			// The field id is the assertion message, so a failure names the row that broke.
			assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
		}
		// No row may have registered anything, so the screen must still be open after all of them.
		assertFalse(register.isFinishing());
	}

	@Test
	public void userLoginTabsLinksAndLogin() {
		// Starts with no session, so the poll below can only pass once this login has installed
		// one.
		ApplicationAPI.clearSession();
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		fill(login, "login_name_et", "agent01");
		// Switching to the card tab must clear the name already typed into the shared field.
		login.findViewById(R.id.vip_card_login).performClick();
		assertEquals("", Screens.text(login, R.id.login_name_et));
		login.findViewById(R.id.user_name_login).performClick();
		// The name is typed with a capital letter, while the poll below expects the lower-case
		// name in the session.
		fill(login, "login_name_et", "Agent01", "login_pw_et", "pass1234");
		login.findViewById(R.id.login_bt).performClick();
		// user.login installs the session; this screen sets no handler, so nothing else follows
		Await.until(() -> {
			try {
				return "agent01".equals(ApplicationAPI.getSession().logName);
			} catch (NetworkException e) {
				return false;
			}
		});
		login.findViewById(R.id.forget_pw_bt).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(GetPasswordActivity.class.getName(), next.getComponent().getClassName());
		GetPasswordActivity get = Robolectric.buildActivity(GetPasswordActivity.class, next).setup().get();
		get.findViewById(R.id.get_pw_call_service).performClick();
		// The call-service button starts an intent whose data is a tel: URI built from the
		// service_number string.
		assertEquals("tel:" + get.getString(R.string.service_number),
				shadowOf(get).getNextStartedActivity().getDataString());
	}

	@Test
	public void duplicateScreensOpen() {
		// Runs EntryScreens.home() first, so the screens below are built after the state it leaves
		// in place.
		EntryScreens.home();
		Class<?>[] screens = { ChangePasswordActivity.class, FrequentAddActivity.class,
				FindPasswordVerifyDyCodeActivity.class, FindPasswordSetPasswordActivity.class,
				RechargeRecordQueryActivity.class, MemberAccountsDeltaActivity.class, Hello.class };
		for (Class<?> screen : screens) {
			// The cast is unchecked because the array is typed Class<?>; every entry is an
			// Activity subclass, and one that finishes during setup fails the test under its
			// simple name.
			@SuppressWarnings("unchecked")
			Activity opened = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
			assertFalse(screen.getSimpleName(), opened.isFinishing());
		}
	}

	@Test
	public void duplicatePasswordScreenChangesThePassword() {
		// Two rounds, pass1234 to abc12345 and then back again, so the shared agent01 account ends
		// on the password the other tests log in with.
		for (String[] change : new String[][] { { "pass1234", "abc12345" }, { "abc12345", "pass1234" } }) {
			CANLoginActivity login = EntryScreens.typeLogin("agent01", change[0], false, false);
			// A started next activity shows the login went through, so there is a session before
			// the change screen is built.
			Await.until(() -> shadowOf(login).peekNextStartedActivity() != null);
			ChangePasswordActivity screen = Robolectric.setupActivity(ChangePasswordActivity.class);
			fill(screen, "old_password_et", change[0], "new_password_et", change[1], "confirm_password_et", change[1]);
			screen.findViewById(R.id.change_password_bt).performClick();
			// The change is asynchronous; the screen finishing marks it done before the toast is
			// read.
			Await.until(screen::isFinishing);
			assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		}
	}
}
