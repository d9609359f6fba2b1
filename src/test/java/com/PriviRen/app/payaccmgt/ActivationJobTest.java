/*
 * Drives agent activation end to end against the stub server. A login by agent03 shows a dialog
 * whose negative button leads to the SMS code screen, then to the card and pay-password screen,
 * and finally back to login, which now opens the home page. The first test follows that path and
 * checks the result in the card list. The second feeds invalid input into each screen directly,
 * using a hand-built session and account, and expects a toast and no request. The third opens the
 * code screen with no session and expects the login screen.
 */
package com.PriviRen.app.payaccmgt;

import static com.airailways.testing.Await.toastAfter;
import static com.airailways.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.CANHomePageActivity;
import com.PriviRen.app.CANLoginActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J17: SMS code with countdown and resend, verify, bind a card and set the pay password; then the agent is activated. */
@RunWith(RobolectricTestRunner.class)
public class ActivationJobTest {

	/**
	 * The agent whose login leads to activation; MOBILE must be the number the stub holds for it,
	 * because the screen shows it and the sent code is looked up by it.
	 */
	private static final String AGENT = "agent03";
	private static final String MOBILE = "13800000004";

	@Before
	public void server() {
		StubServer.start();
	}

	@Test
	public void activateByCodeCardAndPayPassword() {
		CANLoginActivity login = AccountSteps.login(AGENT, "pass1234");
		// For this agent, login shows a dialog; its negative button is what moves on to the code
		// screen that next() then picks up.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ActivateAccountVerifyDynCodeActivity verify = AccountSteps.next(login, ActivateAccountVerifyDynCodeActivity.class);
		assertEquals(MOBILE, text(verify, R.id.mobile));
		Button send = (Button) verify.findViewById(R.id.btn_send_dynamic_code);
		assertEquals("获取验证码", send.getText().toString());

		toastAfter(() -> AccountSteps.press(verify, "获取验证码"));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The countdown starts at 60 and may already have ticked once or twice when read, hence
		// three accepted values; the button stays disabled while it runs.
		assertTrue(send.getText().toString().matches("重新获取\\((60|59|58)\\)"));
		assertFalse(send.isEnabled());
		String sendId = verify.sendId;
		toastAfter(send::performClick); // the resend a user makes once the 60 s have run out
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// A resend keeps the first sendId, so the code checked later stays tied to the same send.
		assertEquals(sendId, verify.sendId);
		// Read from the stub so the test knows the one valid code.
		String code = StubServer.lastSmsCode(MOBILE);

		EditText codeField = (EditText) verify.findViewById(R.id.dynamic_code);
		// Picks a wrong code that is still six digits, so the format check passes and only the
		// server can reject it; either choice differs from the real code.
		codeField.setText(code.equals("000000") ? "111111" : "000000");
		toastAfter(() -> AccountSteps.press(verify, "下一步"));
		// A rejected code leaves the user on this screen, with no activity started.
		assertNull(shadowOf(verify).getNextStartedActivity());
		codeField.setText(code);
		AccountSteps.press(verify, "下一步");
		ActivateAccountPasswordActivity password = AccountSteps.next(verify, ActivateAccountPasswordActivity.class);

		AccountSteps.press(password, "中国工商银行");
		// Item 2 of the bank picker; the label must change to that bank, which the card list must
		// also show after activation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("中国建设银行", text(password, R.id.selected_bank));
		((EditText) password.findViewById(R.id.bank_card_number)).setText("6217000010002000300");
		// Both password fields get the same six digits, so the length and match checks pass.
		AccountSteps.typeSecure(password, (EditText) password.findViewById(R.id.password), "246810");
		AccountSteps.typeSecure(password, (EditText) password.findViewById(R.id.password_confirm), "246810");
		AccountSteps.press(password, "确定激活");
		// Activation runs asynchronously; wait until the latest dialog carries the success
		// message.
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "激活成功!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the dialog click before the screens are
		// unwound.
		shadowOf(Looper.getMainLooper()).idle();
		// Both activation screens finish, handing control back to the login screen, which then
		// starts home.
		AccountSteps.returnTo(password, verify);
		AccountSteps.returnTo(verify, login);

		CANHomePageActivity home = AccountSteps.next(login, CANHomePageActivity.class);
		AccountSteps.press(home, "银行卡管理");
		BankCardManagementActivity cards = AccountSteps.next(home, BankCardManagementActivity.class);
		assertEquals("中国建设银行", ((TextView) cards.findViewById(R.id.bankname)).getText().toString());
		// A second login of the same agent goes straight to home, with no activation dialog.
		assertEquals(CANHomePageActivity.class.getName(), shadowOf(AccountSteps.login(AGENT, "pass1234"))
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void codeAndPayPasswordRules() {
		// A hand-built session and account let the screens open without logging in; the account's
		// mobile and ID card feed the display checks.
		CustomerAccount session = new CustomerAccount();
		session.logName = "rules";
		ApplicationAPI.setSession(session);
		UserInfo account = new UserInfo();
		account.name = "测试";
		account.mobile = "13800009999";
		account.idCard = "11010519491231002X";
		ApplicationAPI.setAccount(account);
		ActivateAccountVerifyDynCodeActivity verify = Robolectric.setupActivity(ActivateAccountVerifyDynCodeActivity.class);
		// The ID number keeps its first six and last four characters with six asterisks between:
		// 11010519491231002X becomes 110105******002X.
		assertEquals("110105******002X", text(verify, R.id.id));
		// Pressing next before any code was sent is refused, since sendId is still unset.
		AccountSteps.press(verify, "下一步");
		assertEquals("验证短信还未发送, 请先点击\"获取验证码\"获取", ShadowToast.getTextOfLatestToast());
		// Setting sendId by hand gets past the not-yet-sent check, so only the format rule is
		// tested: five digits and a non-digit both fail.
		verify.sendId = "S1";
		for (String wrong : new String[] { "12345", "12a456" }) {
			((EditText) verify.findViewById(R.id.dynamic_code)).setText(wrong);
			ShadowToast.reset();
			AccountSteps.press(verify, "下一步");
			assertEquals(wrong, "请输入6位数字动态验证码", ShadowToast.getTextOfLatestToast());
		}

		// Each row is card number, pay password, confirmation, expected toast, and only one rule
		// fails per row: a 15-digit card, a 5-character password, a 4-character confirmation, and
		// two valid passwords that differ.
		String[][] cases = {
				{ "621700001000200", "123456", "123456", "请输入16-19位数字银行卡号" },
				{ "6217000010002000", "12345", "12345", "请输入6~16位支付密码" },
				{ "6217000010002000", "123456", "1234", "请输入6~16位确认密码" },
				{ "6217000010002000", "123456", "654321", "您输入的密码与确认密码不符, 请重新输入" },
		};
		for (String[] c : cases) {
			// A fresh screen per case keeps one case's input out of the next.
			ActivateAccountPasswordActivity password = Robolectric.setupActivity(ActivateAccountPasswordActivity.class);
			((EditText) password.findViewById(R.id.bank_card_number)).setText(c[0]);
			AccountSteps.typeSecure(password, (EditText) password.findViewById(R.id.password), c[1]);
			AccountSteps.typeSecure(password, (EditText) password.findViewById(R.id.password_confirm), c[2]);
			ShadowToast.reset();
			AccountSteps.press(password, "确定激活");
			assertEquals(c[0], c[3], ShadowToast.getTextOfLatestToast());
			// No payTask means the invalid form never reached the server.
			assertNull(password.payTask);
		}
	}

	@Test
	public void anExpiredLoginOnTheCodeScreenLeadsToLogin() {
		// With no session, the code screen shows the expired dialog as soon as it is set up.
		ApplicationAPI.clearSession();
		ActivityController<ActivateAccountVerifyDynCodeActivity> screen =
				Robolectric.buildActivity(ActivateAccountVerifyDynCodeActivity.class).setup();
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("认证已过期,请重新登录.", shadowOf(expired).getMessage().toString());
		expired.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop();
		assertEquals(CANLoginActivity.class.getName(),
				shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
