/*
 * Drives the account recharge screens under Robolectric against StubServer. The home page opens
 * the amount screen, that screen opens the card and pay-password screen, and a successful payment
 * opens the result screen. Some tests follow the started intents through AccountSteps, as a user
 * would. Others build one screen directly from a hand-made intent, so that screen's rules can be
 * checked without the screens before it. The first test reads the balance from the "BALANCE" extra
 * and checks that the home page later shows it raised by the charged amount.
 */
package com.PriviRen.app.accountrecharge;

import static com.airailways.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.CANHomePageActivity;
import com.PriviRen.app.payaccmgt.AccountSteps;
import com.PriviRen.model.AccountInfo;
import com.PriviRen.model.OrderRef;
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

/** J15: recharge from home, card and pay password on the secure keyboard, result, balance queried again. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {

	@Before
	public void server() {
		// Runs before every test. The tests that build screens directly never log in, so this call
		// is what keeps the server running for them.
		StubServer.start();
	}

	@Test
	public void rechargeFromHomeRaisesTheBalance() {
		CANHomePageActivity home = AccountSteps.home("agent01", "pass1234");
		AccountSteps.press(home, "账户充值");
		AccountRecharge1Activity step1 = AccountSteps.next(home, AccountRecharge1Activity.class);
		// The balance the home page passed along is the baseline that the last check adds the
		// charged amount to.
		double before = ((AccountInfo) step1.getIntent().getSerializableExtra("BALANCE")).balance;
		((EditText) step1.findViewById(R.id.amount)).setText("600.50");
		AccountSteps.press(step1, "下一步");

		AccountRecharge2Activity step2 = AccountSteps.next(step1, AccountRecharge2Activity.class);
		assertEquals("中国工商银行", text(step2, R.id.bank_name));
		EditText password = (EditText) step2.findViewById(R.id.password);
		AccountSteps.typeSecure(step2, password, "654321");
		// The toast count is taken before the press, so the wait below needs a new toast and
		// cannot be met by one shown earlier.
		int toasts = ShadowToast.shownToastCount();
		AccountSteps.press(step2, "下一步");
		Await.until(() -> ShadowToast.shownToastCount() > toasts);
		// A refused pay password starts no activity and empties the keyboard's input. Retyping
		// therefore starts from nothing.
		assertNull(shadowOf(step2).getNextStartedActivity());
		assertEquals("", step2.passwordKeyboard.getInput());

		AccountSteps.typeSecure(step2, password, "123456");
		AccountSteps.press(step2, "下一步");
		AccountRechargeResultActivity result = AccountSteps.next(step2, AccountRechargeResultActivity.class);
		assertEquals("充值成功", text(result, R.id.result_title));
		assertEquals("600.50元", text(result, R.id.amount));
		assertFalse(text(result, R.id.orderno).isEmpty());

		// Results are handed back one screen at a time, innermost first, as the system would do.
		// The home page gets step1's result last, and only then is its balance text awaited.
		AccountSteps.press(result, "确定");
		AccountSteps.returnTo(result, step2);
		AccountSteps.returnTo(step2, step1);
		AccountSteps.returnTo(step1, home);
		// For example, a baseline of 100.0 gives "700.50元". The %.2f format matches the two
		// decimals the balance view shows.
		String after = String.format("%.2f元", before + 600.5);
		Await.until(() -> text(home, R.id.accountBalance).contains(after));
	}

	@Test
	public void amountRules() {
		AccountInfo account = new AccountInfo();
		account.balance = -12.5;
		Intent intent = new Intent().putExtra("BALANCE", account).putExtra("Arrears", true);
		// With a negative balance and Arrears set, the balance shows zero and the arrears row
		// shows the negative amount instead.
		AccountRecharge1Activity step1 = Robolectric.buildActivity(AccountRecharge1Activity.class, intent).setup().get();
		assertEquals("0.00元", text(step1, R.id.balance));
		assertEquals(View.VISIBLE, step1.findViewById(R.id.arrearslayout).getVisibility());
		assertEquals("-12.50元", text(step1, R.id.arrears));

		EditText amount = (EditText) step1.findViewById(R.id.amount);
		// Each pair is the input and the toast it must raise. The cases cover an empty amount,
		// more than two decimals, an amount under 500.00 and an amount over 1000000.00.
		String[][] refused = {
				{ "", "请输入充值金额" },
				{ "500.123", "请输入充值金额格式错误, 请重新输入" },
				{ "499.99", "充值金额应为: 500.00元以上。" },
				{ "1000000.01", "充值金额应为: 1000000.00元以下。" },
		};
		for (String[] c : refused) {
			amount.setText(c[0]);
			// Resetting before each press makes the latest toast belong to this case only.
			ShadowToast.reset();
			AccountSteps.press(step1, "下一步");
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(step1).getNextStartedActivity());
		}
		// A leading zero is rejected by the field itself while typing, so such text never reaches
		// the amount checks.
		amount.setText("0500");
		assertEquals("", amount.getText().toString());
	}

	@Test
	public void edgeAmountsOrderAndFailedRechargeCanBeRepaid() {
		// This logs in only to get a session. Without one, step2 shows the expired-login prompt,
		// as the last test shows.
		AccountSteps.home("agent01", "pass1234");
		AccountInfo account = new AccountInfo();
		account.balance = 100;
		Intent intent = new Intent().putExtra("BALANCE", account);
		AccountRecharge1Activity step1 = Robolectric.buildActivity(AccountRecharge1Activity.class, intent).setup().get();
		assertEquals(View.GONE, step1.findViewById(R.id.arrearslayout).getVisibility());
		AccountRecharge2Activity step2 = null;
		// Both bounds are accepted. Each opens step2 with the parsed amount and a non-empty order
		// number. Only the last step2 is kept, for the retry check below.
		for (String ok : new String[] { "500", "1000000" }) {
			((EditText) step1.findViewById(R.id.amount)).setText(ok);
			AccountSteps.press(step1, "下一步");
			step2 = AccountSteps.next(step1, AccountRecharge2Activity.class);
			assertEquals(Double.parseDouble(ok), step2.amount, 0.001);
			assertFalse(step2.order.orderNo.isEmpty());
		}

		Intent failed = new Intent().putExtra("recharge_result", 9901).putExtra("recharge", new OrderRef())
				.putExtra("charge_amount", 500.0);
		AccountRechargeResultActivity result = Robolectric.buildActivity(AccountRechargeResultActivity.class, failed).setup().get();
		assertEquals("充值失败", text(result, R.id.result_title));
		// The retry button finishes the result screen with a result code. Handing that same code
		// to step2 must leave step2 open so the user can pay again.
		AccountSteps.press(result, "重新支付");
		assertEquals(65538, shadowOf(result).getResultCode());
		assertTrue(result.isFinishing());
		step2.onActivityResult(0, 65538, null);
		assertFalse(step2.isFinishing());
	}

	@Test
	public void anExpiredLoginOnTheCardScreenShowsTheLoginPrompt() {
		ApplicationAPI.clearSession();
		// With the session cleared, opening the card screen directly must raise the login prompt
		// rather than close the screen.
		AccountRecharge2Activity step2 = Robolectric.buildActivity(AccountRecharge2Activity.class,
				new Intent().putExtra("AMOUNT", 500.0)).setup().get();
		assertEquals("认证已过期,请重新登录.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(step2.isFinishing());
	}
}
