/*
 * Drives the booking and payment screens end to end under Robolectric: a passenger is added on the
 * passenger screen, the confirm screen places the order, the order screen leads to the pay screen,
 * and the pay screen hands a result code to the result screen. Each test opens the next screen
 * from the intent the previous one started, so the screens are chained through their intents.
 * confirmIntent reaches the confirm screen through BookFlow and a hand-fed add-passenger result.
 * payScreen sets the session agent and passes an order and a balance straight in, so the
 * payment-mode rules can be checked without booking. typePin finds the secure keyboard by walking
 * the view tree and types through it.
 */
package com.airailways.bookpay;

import static com.airailways.testing.Screens.click;
import static com.airailways.testing.Screens.find;
import static com.airailways.testing.Screens.open;
import static com.airailways.testing.Screens.started;
import static com.airailways.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.app.AirOrderInfoActivity;
import com.PriviRen.app.AirPayActivity;
import com.PriviRen.app.AirPayResultActivity;
import com.PriviRen.app.AirSelectCustomActivity;
import com.PriviRen.app.AirTravelInfoConfirmActivity;
import com.PriviRen.app.accountrecharge.AccountRecharge1Activity;
import com.PriviRen.app.payaccmgt.ActivateAccountVerifyDynCodeActivity;
import com.PriviRen.model.AccountInfo;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.model.Flight;
import com.PriviRen.model.IdType;
import com.PriviRen.model.Passenger2;
import com.PriviRen.model.TicketOrder;
import com.airailways.app.R;
import com.airailways.testing.Await;
import com.melreria.view.PasswordKeyboard;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J10 confirm and order, J11 pay on the secure keyboard, and the payment-mode rules. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

	/** One passenger added on the passenger screen, submitted; returns the confirm screen's intent. */
	private static Intent confirmIntent(boolean roundTrip) throws Exception {
		// BookFlow.passengers gives a passenger screen ready for a booking, with roundTrip passed
		// on unchanged.
		AirSelectCustomActivity select = BookFlow.passengers(roundTrip);
		click(select, "新增乘机人");
		Passenger2 p = new Passenger2();
		p.setName("王小明");
		p.setIdentityType(IdType.NI);
		p.setIdentityCard("110101199003077774");
		// The add screen's reply is fed back by hand with result code 32769 and a PASSENGER extra,
		// the code the add screen itself answers with when adding, so the list gains a row without
		// running the form.
		shadowOf(select).receiveResult(started(select, com.PriviRen.app.AirAddCustomActivity.class), 32769,
				new Intent().putExtra("PASSENGER", p));
		click(select, "提交");
		return started(select, AirTravelInfoConfirmActivity.class);
	}

	/**
	 * Depth-first search of the view tree: it returns the root if that is the keyboard, otherwise
	 * the first keyboard found in child order, or null when the tree has none; a leaf that is not
	 * a ViewGroup ends the loop at once.
	 */
	private static PasswordKeyboard keyboard(View root) {
		if (root instanceof PasswordKeyboard) {
			return (PasswordKeyboard) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			PasswordKeyboard found = keyboard(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the pay-password field and types the digits on the shuffled keyboard's digit page. */
	private static PasswordKeyboard typePin(AirPayActivity pay, String pin) {
		// The search starts at the decor view so that it covers the whole window's tree.
		PasswordKeyboard keys = keyboard(pay.getWindow().getDecorView());
		pay.findViewById(R.id.pay_pw).performClick();
		// Tapping the password field must bring the keyboard up; otherwise the key presses below
		// would reach nothing.
		assertEquals(View.VISIBLE, keys.getVisibility());
		// key_switch flips to the digit page before typing and flips back afterwards, so every
		// call starts and ends on the same page and can be repeated to append more digits.
		keys.findViewById(R.id.key_switch).performClick();
		for (char c : pin.toCharArray()) {
			// Keys are found by their label, not by position, because the digit page is shuffled.
			find(keys, String.valueOf(c)).performClick();
		}
		keys.findViewById(R.id.key_switch).performClick();
		return keys;
	}

	@Test
	public void confirmRoundTripOrdersAndShowsPnr() throws Exception {
		Intent intent = confirmIntent(true);
		assertTrue(intent.getSerializableExtra("pricedetail") != null);
		// A controller is kept instead of using open so that the screen can be recreated at the
		// end of the test.
		ActivityController<AirTravelInfoConfirmActivity> controller =
				Robolectric.buildActivity(AirTravelInfoConfirmActivity.class, intent).setup();
		AirTravelInfoConfirmActivity confirm = controller.get();
		assertTrue(text(confirm, R.id.flight_info_title).startsWith("往返："));
		assertTrue(text(confirm, R.id.departure_flight_no).startsWith("去程航班："));
		assertTrue(text(confirm, R.id.departure_flight_address).contains("北京首都"));
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.return_flight_info).getVisibility());
		assertTrue(text(confirm, R.id.return_flight_arrival).contains("北京首都"));
		assertEquals(1, ((ViewGroup) confirm.findViewById(R.id.passengers_info)).getChildCount());
		assertEquals("张三", text(confirm, R.id.contact_name));
		assertTrue(text(confirm, R.id.agent_price).startsWith("机票总价："));
		// expand_button0 reveals the first leg's extra conditions, which are checked only after
		// the tap.
		confirm.findViewById(R.id.expand_button0).performClick();
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.departure_flight_additional_conditions).getVisibility());
		assertTrue(text(confirm, R.id.departure_flight_additional_conditions).startsWith("退票规定："));

		click(confirm, "确认预订");
		Intent orderIntent = started(confirm, AirOrderInfoActivity.class);
		// The order travels under the CABIN_CODE key, and its number and amount give the expected
		// values for the order screen.
		TicketOrder order = (TicketOrder) orderIntent.getSerializableExtra("CABIN_CODE");
		AirOrderInfoActivity info = open(AirOrderInfoActivity.class, orderIntent);
		assertTrue(text(info, R.id.pnr).matches("[A-Z0-9]{6}"));
		assertEquals(order.getSubsOrderNo(), text(info, R.id.order_number));
		// The amount string is parsed and formatted again with two decimals, so a balance money of
		// 980 is expected as ¥980.00.
		assertEquals(String.format("订单金额：¥%.2f", Double.parseDouble(order.getBalanceMoney())), text(info, R.id.order_amount));
		assertEquals("请在10分钟内完成支付，逾期订单将自动取消。", text(info, R.id.notice));
		// coming back to the confirm screen after it was recreated still shows the booking
		controller.recreate();
		assertTrue(text(controller.get(), R.id.departure_flight_no).startsWith("去程航班："));
	}

	@Test
	public void payWithThePinTypedOnTheSecureKeyboard() throws Exception {
		AirTravelInfoConfirmActivity confirm = open(AirTravelInfoConfirmActivity.class, confirmIntent(false));
		click(confirm, "确认预订");
		AirOrderInfoActivity info = open(AirOrderInfoActivity.class, started(confirm, AirOrderInfoActivity.class));
		click(info, "立即支付");
		AirPayActivity pay = open(AirPayActivity.class, started(info, AirPayActivity.class));
		assertEquals("agent01", text(pay, R.id.user));
		// The conf_but tag names the screen's mode: pay here, and recharge in the rules test
		// below.
		assertEquals("pay", pay.findViewById(R.id.conf_but).getTag());
		click(pay, "刷新余额");
		// The balance refresh runs in the background behind the loading dialog, so the test waits
		// for that dialog to close before it reads the balance.
		Await.until(() -> !DialogHelper.loadingDialog.isShowing());
		assertTrue(text(pay, R.id.balance).startsWith("可用余额："));

		// a wrong pin keeps the screen and hides the keyboard
		PasswordKeyboard keys = typePin(pay, "654321");
		assertEquals("******", text(pay, R.id.pay_pw));
		click(pay, "确认支付");
		// A refused pin shows only as the keyboard hiding, so the test waits for that and then
		// checks that no screen started and the pay screen stays open.
		Await.until(() -> keys.getVisibility() != View.VISIBLE);
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());

		pay.findViewById(R.id.pay_pw).performClick();
		// Six deletes clear the six wrong digits; without them the correct pin would be appended
		// to the old one.
		for (int i = 0; i < 6; i++) {
			keys.findViewById(R.id.key_delete).performClick();
		}
		typePin(pay, "123456");
		click(pay, "确认支付");
		Intent resultIntent = started(pay, AirPayResultActivity.class);
		// pay_result 0 is the code the result screen turns into its success text; 3003 in the next
		// test gives the failure text.
		assertEquals(0, resultIntent.getIntExtra("pay_result", -1));
		AirPayResultActivity result = open(AirPayResultActivity.class, resultIntent);
		assertEquals("支付成功", text(result, R.id.pay_result));
		assertEquals(View.GONE, result.findViewById(R.id.repay).getVisibility());
		click(result, "返回首页");
		// Going home answers with result code 9, and feeding that code back to the pay screen
		// finishes it too, so the whole pay chain closes.
		assertEquals(9, shadowOf(result).getResultCode());
		shadowOf(pay).receiveResult(resultIntent, 9, new Intent());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void failedPaymentOffersRepay() throws Exception {
		TicketOrder order = new TicketOrder();
		// The order is built straight from JSON, so the failure screen is checked without running
		// a payment.
		order.fromJson(new JSONObject().put("balancemoney", "980").put("subsorderno", "O2").put("pnr", "XYZ789").put("today", "false"));
		AirPayResultActivity result = open(AirPayResultActivity.class,
				new Intent().putExtra("CABIN_CODE", order).putExtra("pay_result", 3003));
		assertEquals("支付失败", text(result, R.id.pay_result));
		assertEquals(View.VISIBLE, result.findViewById(R.id.pay_fail).getVisibility());
		// A balancemoney of 980 is shown with two decimals as 980.00元.
		assertEquals("980.00元", text(result, R.id.balance));
		assertEquals("O2", text(result, R.id.order));
		click(result, "重新支付");
		// Repay finishes the result screen with RESULT_CANCELED, which hands control back to the
		// screen that started it.
		assertTrue(result.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
	}

	@Test
	public void noticeCountsWholeDaysAtAnyHour() throws Exception {
		// viewed in the afternoon: in the zone where it is now 15:00-16:00
		TimeZone zone = TimeZone.getDefault();
		// This offset puts local time in the 15:00 hour. With a UTC hour of 3 it is (15-3+24)%24 =
		// 12, giving UTC+12; with a UTC hour of 20 it is 19, which is over 12 and becomes -5,
		// giving UTC-5. Offsets therefore stay between -11 and +12.
		int offset = (15 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
		try {
			Flight flight = new Flight();
			// LocalDate.now reads the default zone that was just set, so the flight is two
			// calendar days ahead in the shifted zone.
			flight.setDate(LocalDate.now().plusDays(2).toString());
			TicketOrder order = new TicketOrder();
			order.fromJson(new JSONObject().put("balancemoney", "980").put("subsorderno", "O3").put("pnr", "XYZ789"));
			AirOrderInfoActivity info = open(AirOrderInfoActivity.class,
					new Intent().putExtra("CABIN_CODE", order).putExtra("FLIGHT", flight));
			// A flight two days out gets the same ten-minute notice as the booked order in the
			// first test.
			assertEquals("请在10分钟内完成支付，逾期订单将自动取消。", text(info, R.id.notice));
		} finally {
			// The default zone is restored in finally so that later tests in the same JVM keep
			// their zone.
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * The arguments are the order amount string, the today flag for a same-day order, the credit
	 * (freeMoney), the cash balance and whether the agent is activated.
	 */
	private static AirPayActivity payScreen(String amount, boolean today, double freeMoney, double balance, boolean activated)
			throws Exception {
		CustomerAccount agent = new CustomerAccount();
		agent.logName = "agent01";
		agent.note = "pass1234";
		agent.identity = 1;
		agent.isActivated = activated;
		// The session is replaced before the screen opens, because the pay screen takes the agent,
		// and its activation, from the session.
		ApplicationAPI.setSession(agent);
		TicketOrder order = new TicketOrder();
		order.fromJson(new JSONObject().put("balancemoney", amount).put("subsorderno", "O1").put("pnr", "ABC123")
				.put("today", String.valueOf(today)));
		AccountInfo money = new AccountInfo();
		money.freeMoney = freeMoney;
		money.balance = balance;
		return open(AirPayActivity.class, new Intent().putExtra("CABIN_CODE", order).putExtra("accountbalance", money));
	}

	@Test
	public void paymentModeFollowsBalanceAndAmount() throws Exception {
		// enough credit: pay; the pin must be 6-16 characters and the box ticked
		AirPayActivity pay = payScreen("1280.50", false, 2000, 1000, true);
		assertEquals("订单金额：¥1280.50", text(pay, R.id.order_value));
		assertEquals("可用余额：1000.00元", text(pay, R.id.balance));
		assertEquals("pay", pay.findViewById(R.id.conf_but).getTag());
		// a balance refresh redraws the screen for the same amount, cents and all
		click(pay, "刷新余额");
		Await.until(() -> !DialogHelper.loadingDialog.isShowing());
		// A refresh stores the server's balance in the session, so the expected text is built from
		// the session value with two decimals.
		assertEquals(String.format("可用余额：%.2f元", ApplicationAPI.getSession().balance), text(pay, R.id.balance));
		// Five digits are too few, and the length check runs before the payment-mode check.
		typePin(pay, "12345");
		click(pay, "确认支付");
		assertEquals("请输入6~16位支付密码", ShadowToast.getTextOfLatestToast());
		// The extra digit is appended to the five already typed, making six, so the length rule
		// passes and the next refusal is the payment-mode one.
		typePin(pay, "6");
		pay.findViewById(R.id.check).performClick();
		click(pay, "确认支付");
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

		// a same-day order needs cash: recharge, with Arrears
		pay = payScreen("1280.50", true, 2000, 1000, true);
		// The amount and credit are unchanged but the order is for today: credit cannot buy
		// same-day tickets, so the screen switches to recharge and hides the pin field.
		assertEquals("recharge", pay.findViewById(R.id.conf_but).getTag());
		assertEquals(View.GONE, pay.findViewById(R.id.pay_pw).getVisibility());
		assertTrue(text(pay, R.id.order_info).contains("授信金额不可购买当日机票"));
		click(pay, "充值");
		Intent recharge = started(pay, AccountRecharge1Activity.class);
		// Arrears is set, and BALANCE carries the AccountInfo that payScreen built, with its cash
		// balance of 1000.
		assertTrue(recharge.getBooleanExtra("Arrears", false));
		assertEquals(1000, ((AccountInfo) recharge.getSerializableExtra("BALANCE")).balance, 0);

		// fifty cents short of the amount: recharge; not activated: activation first
		pay = payScreen("1280.50", false, 1280, 1280, false);
		// A freeMoney of 1280 against an amount of 1280.50 is short by 0.50, which is enough to
		// switch the screen to recharge.
		assertEquals("recharge", pay.findViewById(R.id.conf_but).getTag());
		click(pay, "充值");
		// An agent who is not activated gets a toast and is sent to activation instead of to
		// recharge.
		assertEquals("您的账户尚未激活。", ShadowToast.getTextOfLatestToast());
		started(pay, ActivateAccountVerifyDynCodeActivity.class);
	}
}
