/*
 * Tests password management under Robolectric against StubServer. One flow changes the login
 * password, which logs out and opens the login screen. The other recovers the pay password through
 * an SMS code read back from StubServer, then proves with a recharge that the new pay password is
 * the one used. The tests that change server-side passwords set them back afterwards, so later
 * tests still find the passwords they log in or pay with. The rules test uses a hand-set session
 * and account, and checks that each refusal starts no request.
 */
package com.PriviRen.app.passwordManage;

import static com.airailways.testing.Await.toastAfter;
import static com.airailways.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.app.CANHomePageActivity;
import com.PriviRen.app.CANLoginActivity;
import com.PriviRen.app.accountrecharge.AccountRecharge1Activity;
import com.PriviRen.app.accountrecharge.AccountRecharge2Activity;
import com.PriviRen.app.accountrecharge.AccountRechargeResultActivity;
import com.PriviRen.app.payaccmgt.AccountSteps;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.model.UserInfo;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J18: change the login password (then log in again), find the pay password by SMS and set a new one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

	@Before
	public void server() {
		StubServer.start();
	}

	/** Home -> 密码管理 -> 修改登录密码; returns the login screen home opened after the change. */
	private static Activity changeLoginPassword(CANHomePageActivity home, String old, String next) {
		AccountSteps.press(home, "密码管理");
		ManagePasswordActivity manage = AccountSteps.next(home, ManagePasswordActivity.class);
		manage.findViewById(R.id.change_password).performClick();
		ChangePasswordActivity change = AccountSteps.next(manage, ChangePasswordActivity.class);
		type(change, R.id.old_password_et, old);
		type(change, R.id.new_password_et, next);
		type(change, R.id.confirm_password_et, next);
		change.findViewById(R.id.change_password_bt).performClick();
		// The change screen finishes on success. Handing results back up to the home page must
		// leave it finishing, with the login screen started from it.
		Await.until(change::isFinishing);
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		AccountSteps.returnTo(change, manage);
		AccountSteps.returnTo(manage, home);
		assertTrue(home.isFinishing());
		return AccountSteps.next(home, CANLoginActivity.class);
	}

	@Test
	public void changedLoginPasswordLogsOutAndReplacesTheOldOne() {
		changeLoginPassword(AccountSteps.home("agent01", "pass1234"), "pass1234", "abc12345");
		// After the change the session is gone, so reading it throws.
		assertThrows(NetworkException.class, ApplicationAPI::getSession);

		CANLoginActivity refused = Robolectric.setupActivity(CANLoginActivity.class);
		type(refused, R.id.login_name_et, "agent01");
		type(refused, R.id.login_pw_et, "pass1234");
		// The old password must raise a toast and start no activity.
		toastAfter(() -> refused.findViewById(R.id.login_bt).performClick());
		assertNull(shadowOf(refused).peekNextStartedActivity());

		// the new password opens home; changing it back leaves agent01 as the seed has it
		changeLoginPassword(AccountSteps.home("agent01", "abc12345"), "abc12345", "pass1234");
		AccountSteps.home("agent01", "pass1234");
	}

	/** Home -> 密码管理 -> 找回支付密码 -> SMS code and ID -> new pay password twice. */
	private static void resetPayPassword(CANHomePageActivity home, String pin) {
		AccountSteps.press(home, "密码管理");
		ManagePasswordActivity manage = AccountSteps.next(home, ManagePasswordActivity.class);
		manage.findViewById(R.id.find_pay_password).performClick();
		FindPayPasswordActivity find = AccountSteps.next(manage, FindPayPasswordActivity.class);
		// The recovery screen shows the account's mobile number, the one the SMS code is sent to.
		assertEquals("13800000001", ((TextView) find.findViewById(R.id.mobile)).getText().toString());
		toastAfter(() -> AccountSteps.press(find, "获取验证码"));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		type(find, R.id.id, "11010519491231002X");
		// The code is read from StubServer for that number, so it matches the one just sent.
		type(find, R.id.dynamic_code, StubServer.lastSmsCode("13800000001"));
		AccountSteps.press(find, "下一步");

		SetNewPayPasswordActivity set = AccountSteps.next(find, SetNewPayPasswordActivity.class);
		AccountSteps.typeSecure(set, (EditText) set.findViewById(R.id.password), pin);
		AccountSteps.typeSecure(set, (EditText) set.findViewById(R.id.password_confirm), pin);
		AccountSteps.press(set, "确定");
		// The success message arrives after a request, so the test waits for it. The loading
		// dialog must be closed by then.
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "新密码设置成功!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertFalse("loading dialog left up", DialogHelper.loadingDialog.isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Resetting keeps this dialog from satisfying the next call's wait.
		ShadowAlertDialog.reset();
		AccountSteps.returnTo(set, find);
		assertTrue(find.isFinishing());
	}

	@Test
	public void payPasswordFoundBySmsIsTheOneTheNextPaymentTakes() {
		CANHomePageActivity home = AccountSteps.home("agent01", "pass1234");
		resetPayPassword(home, "654321");
		// The finally block restores 123456 even when an assertion fails, so later tests that pay
		// with it still work.
		try {
			AccountSteps.press(home, "账户充值");
			AccountRecharge1Activity step1 = AccountSteps.next(home, AccountRecharge1Activity.class);
			type(step1, R.id.amount, "500");
			AccountSteps.press(step1, "下一步");
			AccountRecharge2Activity step2 = AccountSteps.next(step1, AccountRecharge2Activity.class);
			EditText password = (EditText) step2.findViewById(R.id.password);
			AccountSteps.typeSecure(step2, password, "123456");
			// The old pay password must be refused and must start no activity.
			toastAfter(() -> AccountSteps.press(step2, "下一步"));
			assertNull(shadowOf(step2).getNextStartedActivity());
			// Tapping the field reopens the keyboard, which is still in its digit layout, so the
			// digits are pressed directly without typeSecure's layout switch.
			password.performClick(); // the keyboard still shows its digits
			for (char c : "654321".toCharArray()) {
				AccountSteps.press(step2, String.valueOf(c));
			}
			AccountSteps.press(step2, "下一步");
			AccountRechargeResultActivity result = AccountSteps.next(step2, AccountRechargeResultActivity.class);
			assertEquals("充值成功", ((TextView) result.findViewById(R.id.result_title)).getText().toString());
		} finally {
			resetPayPassword(home, "123456");
		}
	}

	@Test
	public void passwordRules() {
		CustomerAccount session = new CustomerAccount();
		session.logName = "rules";
		session.isActivated = true;
		ApplicationAPI.setSession(session);
		UserInfo account = new UserInfo();
		account.mobile = "13800009999";
		ApplicationAPI.setAccount(account);

		// login password: old, new, its format (6-15 letters or digits), confirm, equal; checked in that order
		DialogHelper.loadingDialog = null;
		ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
		// The checks run old password, new password, format, confirm, then equality. c[1] labels a
		// failing case.
		Object[][] cases = {
				{ " ", "abc123", "abc123", R.string.user_change_passwrod_oldpassword },
				{ "old123", " ", "abc123", R.string.user_change_passwrod_newpassword },
				{ "old123", "abc12", "abc12", R.string.user_change_passwrod_format_error },
				{ "old123", "abcdefgh1234567x", "abcdefgh1234567x", R.string.user_change_passwrod_format_error },
				{ "old123", "abc_123", "abc_123", R.string.user_change_passwrod_format_error },
				{ "old123", "abc123", "", R.string.user_change_passwrod_confirmpassword },
				{ "old123", "abc123", "abc124", R.string.user_change_passwrod_confirmpassword_error },
		};
		for (Object[] c : cases) {
			type(change, R.id.old_password_et, (String) c[0]);
			type(change, R.id.new_password_et, (String) c[1]);
			type(change, R.id.confirm_password_et, (String) c[2]);
			change.findViewById(R.id.change_password_bt).performClick();
			assertEquals((String) c[1], change.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
		}
		// The checks accept both a 6-character and a 15-character password of letters and digits.
		assertTrue(ApplicationAPI.isValidPassword6To15("abc123") && ApplicationAPI.isValidPassword6To15("ABCdef123456789"));
		assertNull(DialogHelper.loadingDialog);

		// pay password recovery: SMS sent first, then a valid ID number, then a six-digit code
		FindPayPasswordActivity find = Robolectric.setupActivity(FindPayPasswordActivity.class);
		assertEquals("13800009999", ((TextView) find.findViewById(R.id.mobile)).getText().toString());
		// Without a send id, the next button asks for the SMS first.
		AccountSteps.press(find, "下一步");
		assertEquals("验证短信还未发送, 请先点击\"获取验证码\"获取", ShadowToast.getTextOfLatestToast());
		// Setting sendId by hand stands for a sent SMS, so the ID and code checks are reached.
		find.sendId = "S1";
		type(find, R.id.dynamic_code, "123456");
		// Rejected ID numbers: 17 characters, an 18th character that does not match, and a letter
		// in front.
		for (String id : new String[] { "11010519491231002", "110105194912310021", "A1010519491231002X" }) {
			type(find, R.id.id, id);
			AccountSteps.press(find, "下一步");
			assertEquals(id, "您输入的身份证号码格式错误, 请重新输入", ShadowToast.getTextOfLatestToast());
		}
		type(find, R.id.id, "11010519491231002X");
		// With a valid ID, a 5-digit code fails the six-digit rule.
		type(find, R.id.dynamic_code, "12345");
		AccountSteps.press(find, "下一步");
		assertEquals("请输入6位数字动态验证码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(find).getNextStartedActivity());

		// new pay password: 6-16 characters, typed twice alike
		String[][] pins = { { "12345", "12345", "请输入6~16位支付密码" }, { "123456", "12345", "请输入6~16位确认密码" },
				{ "123456", "654321", "您输入的密码与确认密码不符, 请重新输入" } };
		for (String[] c : pins) {
			SetNewPayPasswordActivity set = Robolectric.setupActivity(SetNewPayPasswordActivity.class);
			AccountSteps.typeSecure(set, (EditText) set.findViewById(R.id.password), c[0]);
			AccountSteps.typeSecure(set, (EditText) set.findViewById(R.id.password_confirm), c[1]);
			AccountSteps.press(set, "确定");
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// modifyTask staying null shows that a refused entry starts no request.
			assertNull(set.modifyTask);
		}
	}
}
