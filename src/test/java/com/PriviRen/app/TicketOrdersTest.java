/*
 * Robolectric tests that drive the order list, order detail and non-member query screens against a
 * stub server started once per class. Every test begins logged in: the @Before sends the app's
 * real login request, waits for the session and stores the password in the session note so params
 * can send it back later. Orders and recharges are created through the app's own request classes
 * with main-looper handlers, and Await polls until a callback has filled its array slot. Screens
 * are then set up and clicked or fed activity results and JSON replies directly, and their views
 * are checked.
 */
package com.PriviRen.app;

import static com.airailways.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.PriviRen.adapter.RechargeRecordAdapter;
import com.PriviRen.apis.AirportCities;
import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.payaccmgt.RechargeRecordQueryActivity;
import com.PriviRen.model.Cabin;
import com.PriviRen.model.Contact;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.model.Flight;
import com.PriviRen.model.IdType;
import com.PriviRen.model.Passenger2;
import com.PriviRen.model.PaymentOrder;
import com.PriviRen.model.PaymentRequest;
import com.PriviRen.model.QueryOrder2;
import com.PriviRen.model.SendType;
import com.PriviRen.model.TicketOrder;
import com.PriviRen.request.FlightOrderRequest;
import com.PriviRen.request.LogonRequest;
import com.PriviRen.request.RechargeOrderRequest;
import com.PriviRen.request.RechargeRequest;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;
import com.airailways.testing.Screens;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import mobo.ndk.MOpensslmodule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12-J14: the order list, the order detail and the non-member query, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TicketOrdersTest {

	@BeforeClass
	public static void server() {
		// Started once for the class; every request made below goes to it.
		StubServer.start();
	}

	/** Logs agent01 in with the app's login request and keeps the password as CANLoginResultHandler does. */
	@Before
	public void login() {
		// Clearing first makes the wait below see this login rather than a session left by an
		// earlier test; with no session, params adds no stored password or loginflag.
		ApplicationAPI.setSession(null);
		// Password and type come in the pairs because no session exists yet.
		new LogonRequest(RuntimeEnvironment.getApplication()).execute(params("user.login", "password", "pass1234", "type", "name"));
		Await.until(() -> session() != null);
		// params later sends this note as the password of every request.
		session().setNote("pass1234");
	}

	@Test
	public void j12_listsOrdersOfTheRangeAndOpensTheDetail() throws Exception {
		TicketOrder order = book();
		TicketOrderListActivity list = Robolectric.setupActivity(TicketOrderListActivity.class);
		// start date: the first day of the month the calendar shows, a past day
		list.findViewById(R.id.txtStartDate).performClick();
		Intent pick = shadowOf(list).getNextStartedActivity();
		// The list marks its date pick with FULL_DATE true.
		assertTrue(pick.getBooleanExtra("FULL_DATE", false));
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, pick).setup().get();
		GridView days = calendar.findViewById(R.id.day);
		int at = 0;
		// Skips blank cells and cells whose text starts with L or N, leaving at on the first other
		// day cell of the shown month.
		for (String s; (s = (String) days.getAdapter().getItem(at)).isEmpty() || s.startsWith("L") || s.startsWith("N");) {
			at++;
		}
		days.performItemClick(null, at, 0);
		// Result code 2 comes back from a picked day; Robolectric does not route results between
		// activities, so the test hands it to the list itself.
		assertEquals(2, shadowOf(calendar).getResultCode());
		shadowOf(list).receiveResult(pick, 2, shadowOf(calendar).getResultIntent());
		Calendar start = Calendar.getInstance();
		// The calendar shows the month of the default start, today minus three days; within a
		// month's first three days that is the previous month, whose first day is then expected.
		start.add(Calendar.DAY_OF_MONTH, -3);
		assertEquals(String.format("%d-%02d-01", start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1), text(list, R.id.txtStartDate));

		list.findViewById(R.id.query).performClick();
		// row returns -1 until the query reply lists the booked order.
		Await.until(() -> row(list, order.getSubsOrderNo()) >= 0);
		int pos = row(list, order.getSubsOrderNo());
		ListView lv = list.findViewById(R.id.listview_ticketorder);
		// The row view is built straight from the adapter, since no layout pass has put it on
		// screen.
		View item = lv.getAdapter().getView(pos, null, lv);
		assertEquals("广州-上海虹桥", text(item, R.id.txtcity));
		assertEquals("单程", text(item, R.id.txttype));
		assertEquals("PNR：" + order.getPnr(), text(item, R.id.pnr));
		lv.performItemClick(item, pos, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(TicketOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(order.getSubsOrderNo(), detail.getStringExtra("order_no"));
		// an order cancelled there (result 6) makes the list query again
		Dialog loading = ShadowDialog.getLatestDialog();
		list.orderAdapter.items.clear();
		shadowOf(list).receiveResult(detail, 6, new Intent());
		assertTrue(loading != ShadowDialog.getLatestDialog());
		Await.until(() -> row(list, order.getSubsOrderNo()) >= 0);
	}

	@Test
	public void j12_rechargeRecordsComeTenAPageWhileTheFooterShows() {
		TicketOrderListActivity list = Robolectric.setupActivity(TicketOrderListActivity.class);
		// Eleven records, one more than a page, so a second page exists.
		for (int i = 0; i < 11; i++) {
			recharge(list);
		}
		ListView lv = list.findViewById(R.id.listview_ticketorder);
		((RadioGroup) list.findViewById(R.id.radiogroup)).check(R.id.orderRecharge);
		assertEquals(0, lv.getFooterViewsCount());
		list.findViewById(R.id.query).performClick();
		// A full first page of ten brings the footer that offers more.
		Await.until(() -> list.rechargeAdapter.getCount() == 10);
		assertEquals(1, lv.getFooterViewsCount());
		View first = lv.getAdapter().getView(0, null, lv);
		// Every record comes from recharge, which always charges 1.00.
		assertTrue(text(first, R.id.ordermoney).contains("¥1.00"));
		String newest = ((PaymentOrder) list.rechargeAdapter.items.get(0)).orderNo;
		// at rest away from its end the list loads nothing; at its end it loads the next page while
		// the last one came back full
		Dialog loading = ShadowDialog.getLatestDialog();
		scrollTo(list, lv, 0);
		// The same latest dialog means no loading dialog opened, so no request went out.
		assertSame(loading, ShadowDialog.getLatestDialog());
		pageToTheEnd(list, lv);
		int all = list.rechargeAdapter.getCount();
		assertTrue(all > 10);
		// The next page is appended after the first, so the item at position 0 stays the same.
		assertEquals(newest, ((PaymentOrder) list.rechargeAdapter.items.get(0)).orderNo);
		// tickets show no footer; back on a list of whole pages it returns
		((RadioGroup) list.findViewById(R.id.radiogroup)).check(R.id.orderTicket);
		assertEquals(0, lv.getFooterViewsCount());
		// a new query starts again at page one
		((RadioGroup) list.findViewById(R.id.radiogroup)).check(R.id.orderRecharge);
		list.findViewById(R.id.query).performClick();
		Await.until(() -> list.rechargeAdapter.getCount() == 10);
		assertEquals(1, lv.getFooterViewsCount());
	}

	@Test
	public void j12_aReplyWithoutItsListEmptiesTheShownListAndSaysSo() throws Exception {
		// A booking and a recharge make sure both lists have rows before the empty replies arrive.
		book();
		TicketOrderListActivity list = Robolectric.setupActivity(TicketOrderListActivity.class);
		recharge(list);
		ListView lv = list.findViewById(R.id.listview_ticketorder);
		list.findViewById(R.id.query).performClick();
		Await.until(() -> lv.getCount() > 0);
		// A reply with no list key is fed straight in; the list empties and a failure toast
		// appears.
		list.onFlightOrdersLoaded(new JSONObject());
		assertEquals(0, lv.getCount());
		assertEquals("操作失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		((RadioGroup) list.findViewById(R.id.radiogroup)).check(R.id.orderRecharge);
		list.findViewById(R.id.query).performClick();
		Await.until(() -> list.rechargeAdapter.getCount() > 0);
		// the reply to the next page-one query lacks its list
		ShadowToast.reset();
		list.findViewById(R.id.query).performClick();
		// Called right after the click, so the empty reply meets the page-one state that the click
		// set.
		list.onRechargeRecordsLoaded(new JSONObject());
		// Only footer rows are left, so the count equals the footer count, zero or one.
		assertEquals(lv.getFooterViewsCount(), lv.getCount());
		assertEquals("操作失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j12_theRecordScreenOpenedByIntentPagesOnToo() {
		// The list activity serves only as the host of the recharge requests.
		TicketOrderListActivity host = Robolectric.setupActivity(TicketOrderListActivity.class);
		for (int i = 0; i < 11; i++) {
			recharge(host);
		}
		RechargeRecordQueryActivity records = Robolectric.setupActivity(RechargeRecordQueryActivity.class);
		ListView lv = records.findViewById(R.id.list);
		Screens.click(records, "查询");
		// ListView counts include footers: eleven means ten records plus the footer.
		Await.until(() -> lv.getCount() == 11);
		assertEquals(1, lv.getFooterViewsCount());
		pageToTheEnd(records, lv);
		// The footer goes once a page comes back short.
		assertEquals(0, lv.getFooterViewsCount());
		List items = ((RechargeRecordAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).items;
		HashSet<String> orderNos = new HashSet<>();
		for (Object record : items) {
			orderNos.add(((PaymentOrder) record).orderNo);
		}
		assertTrue(items.size() > 10);
		// Equal sizes mean no record repeats across pages.
		assertEquals(items.size(), orderNos.size());
	}

	@Test
	public void j13_detailByNumberAndByPnr_cancelAfterConfirm() throws Exception {
		TicketOrder order = book();
		TicketOrderDetailActivity byNo = detail("order_no", order.getSubsOrderNo());
		// book sets the flight twenty days ahead.
		assertEquals("日期：" + LocalDate.now().plusDays(20), text(byNo, R.id.departure_flight_date));
		assertEquals("去程航班：CZ3111", text(byNo, R.id.departure_flight_no));
		assertEquals("起飞：07:20   广州", text(byNo, R.id.departure_flight_address));
		assertEquals("PNR：" + order.getPnr(), text(byNo, R.id.pnr_value));
		LinearLayout passengers = byNo.findViewById(R.id.LinearLayoutpassenger_info);
		assertEquals("王小明", text(passengers.getChildAt(0), R.id.name));
		assertEquals("订单状态：预订(未支付)", text(byNo, R.id.txtorderstatusvalue));

		// The same order is opened by PNR; its pay button passes the whole TicketOrder in the
		// CABIN_CODE extra.
		TicketOrderDetailActivity byPnr = detail("pnr", order.getPnr());
		byPnr.findViewById(R.id.btnPay).performClick();
		Intent pay = shadowOf(byPnr).getNextStartedActivity();
		assertEquals(AirOrderInfoActivity.class.getName(), pay.getComponent().getClassName());
		TicketOrder toPay = (TicketOrder) pay.getSerializableExtra("CABIN_CODE");
		assertEquals(order.getSubsOrderNo(), toPay.getSubsOrderNo());
		assertEquals(order.getPnr(), toPay.getPnr());
		assertEquals(order.getBalanceMoney(), toPay.getBalanceMoney());
		AirOrderInfoActivity info = Robolectric.buildActivity(AirOrderInfoActivity.class, pay).setup().get();
		assertEquals(order.getSubsOrderNo(), text(info, R.id.order_number));

		byNo.findViewById(R.id.btncancelorder).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要取消该订单吗？", shadowOf(confirm).getMessage().toString());
		// In this dialog the negative button confirms the cancel.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Await.until(byNo::isFinishing);
		// Result 6 is the code that makes the list query again, as j12 above shows.
		assertEquals(6, shadowOf(byNo).getResultCode());
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		TicketOrderDetailActivity after = detail("order_no", order.getSubsOrderNo());
		// Reloading the order shows it marked deleted.
		assertTrue(text(after, R.id.txtorderstatusvalue).contains("已删除"));
	}

	@Test
	public void j14_nonmemberQueryOpensTheOrderWithoutLogin() throws Exception {
		TicketOrder order = book();
		// Logged out to show that this query works without a session.
		ApplicationAPI.setSession(null);
		NonmemberQueryActivity query = Robolectric.setupActivity(NonmemberQueryActivity.class);
		EditText input = query.findViewById(R.id.order_input);
		// Five characters, below the six-character minimum, so a dialog refuses and no activity
		// starts.
		input.setText(order.getSubsOrderNo().substring(0, 5));
		query.findViewById(R.id.query).performClick();
		assertEquals("请输入正确的订单号（至少6位）",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(query).getNextStartedActivity());

		input.setText(order.getSubsOrderNo());
		query.findViewById(R.id.query).performClick();
		// peek leaves the intent in place, so the get below still returns it.
		Await.until(() -> shadowOf(query).peekNextStartedActivity() != null);
		Intent shown = shadowOf(query).getNextStartedActivity();
		NonmemberOrderDetailActivity detail = Robolectric.buildActivity(NonmemberOrderDetailActivity.class, shown).setup().get();
		View flight = ((LinearLayout) detail.findViewById(R.id.flight_infop_list)).getChildAt(0);
		assertEquals("CZ3111", text(flight, R.id.txtairlinenumber));
		assertEquals("起:广州", text(flight, R.id.txtstartairport));
		assertEquals("降:上海虹桥", text(flight, R.id.txtendairport));
		View passenger = ((LinearLayout) detail.findViewById(R.id.LinearLayoutpassenger_info)).getChildAt(0);
		assertEquals("王小明", text(passenger, R.id.txtname));
		// The id line shows its label with no number after it.
		assertEquals("身份证：", text(passenger, R.id.txtidcard));
		assertEquals("送票上门", text(detail, R.id.txtitinerary_notes_value));
		assertEquals(order.getSubsOrderNo(), text(detail, R.id.txtordernumbervalue));
		assertEquals("预订(未支付)", text(detail, R.id.txtorderstatusvalue));
	}

	@Test
	public void dateRange_defaultsToThreeDaysAndRefusesAnEndBeforeTheStart() {
		TicketOrderListActivity list = Robolectric.setupActivity(TicketOrderListActivity.class);
		LocalDate today = LocalDate.now();
		// The default range runs from three days ago to today.
		assertEquals(today.minusDays(3).toString(), text(list, R.id.txtStartDate));
		assertEquals(today.toString(), text(list, R.id.txtEndDate));
		// the end picked from the calendar (1-based month) lies before the start
		list.findViewById(R.id.txtEndDate).performClick();
		Intent pick = shadowOf(list).getNextStartedActivity();
		LocalDate early = today.minusDays(10);
		// Extras are strings, and the month is 1-based.
		Intent picked = new Intent().putExtra("day", "" + early.getDayOfMonth())
				.putExtra("month", "" + early.getMonthValue()).putExtra("year", "" + early.getYear());
		// Code 2, as the calendar returns for a picked day.
		shadowOf(list).receiveResult(pick, 2, picked);
		assertEquals(early.toString(), text(list, R.id.txtEndDate));
		list.findViewById(R.id.query).performClick();
		assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
		// No dialog at all means the query stopped before any request.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void buttonsFollowTheOrderStatus() throws Exception {
		// No extras; onOrderResponse in assertButtons fills the screen.
		TicketOrderDetailActivity detail = Robolectric.setupActivity(TicketOrderDetailActivity.class);
		assertButtons(detail, "预订", "N", "y", View.VISIBLE, View.VISIBLE, View.GONE);
		// fare 1280.50 with 50 airport tax and 50 fuel surtax
		assertEquals("总价：¥1380.50", text(detail, R.id.flight_total_price));
		// With enablepayment n the pay button hides even for an unpaid booking.
		assertButtons(detail, "预订", "N", "n", View.VISIBLE, View.GONE, View.GONE);
		// A ticketed, paid order shows only the refund button.
		assertButtons(detail, "已出票", "Y", "n", View.GONE, View.GONE, View.VISIBLE);
		assertEquals("订单状态：已出票(已支付)", text(detail, R.id.txtorderstatusvalue));
		assertButtons(detail, "已删除", "N", "n", View.GONE, View.GONE, View.GONE);
		// Refund dials the service number from resources.
		detail.findViewById(R.id.btnRefund).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + detail.getString(R.string.service_number), dial.getDataString());
	}

	private static void assertButtons(TicketOrderDetailActivity detail, String orderst, String paymentst,
			String enablepayment, int cancel, int pay, int refund) throws Exception {
		// Lenient JSON with unquoted keys and single-quoted values, which org.json accepts; only
		// orderst, paymentst and enablepayment change between calls.
		detail.onOrderResponse(new JSONObject("{enablepayment:'" + enablepayment + "',today:'false',"
				+ "priceinfo:{balancemoney:'1380.50',gain:'38'},pricedetails:{pricedetail:[{fare:'1280.50',airporttax:'50',"
				+ "fuelsurtax:'50',taxamount:'100',pnr:'ABC234'}]},flights:{flight:[{carrier:'CA',flightno:'1501',"
				+ "boardpoint:'PEK',offpoint:'SHA',departuredate:'2026-01-02',departuretime:'08:00',arrivaltime:'10:10'}]},"
				+ "passengers:{passenager:[]},orderinfo:{subsorderno:'O1',orderst:'" + orderst + "',paymentst:'"
				+ paymentst + "'}}"));
		// Message prefix naming the combination whose assertion failed.
		String state = orderst + "/" + paymentst + "/" + enablepayment;
		assertEquals(state, cancel, detail.findViewById(R.id.btncancelorder).getVisibility());
		assertEquals(state, pay, detail.findViewById(R.id.btnPay).getVisibility());
		assertEquals(state, refund, detail.findViewById(R.id.btnRefund).getVisibility());
	}

	// ------------------------------------------------------------------ helpers

	private static CustomerAccount session() {
		try {
			// Any exception from getSession counts as no session, so Await can poll during login.
			return ApplicationAPI.getSession();
		} catch (Exception e) {
			return null;
		}
	}

	/** method, username, password and loginflag of the session, then the given pairs. */
	private static HashMap<String, String> params(String method, String... pairs) {
		// Map keys are unique, so a pair that repeats method, username or password replaces the
		// value set here.
		HashMap<String, String> p = new HashMap<>();
		p.put("method", method);
		p.put("username", "agent01");
		if (session() != null) {
			p.put("password", session().note);
			p.put("loginflag", session().loginFlag);
		}
		// pairs must have even length; an odd count throws ArrayIndexOutOfBoundsException at
		// pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2) {
			p.put(pairs[i], pairs[i + 1]);
		}
		return p;
	}

	private static Handler handler(Consumer<Message> then) {
		// Bound to the main looper, so callbacks run on the thread the screens use.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				then.accept(msg);
			}
		};
	}

	/** Books CZ3111 CAN-SHA in 20 days, Y, for one passenger, through the app's flight.order request. */
	private static TicketOrder book() throws Exception {
		// Built but never set up; the activity only serves as the request's context.
		AirTravelInfoConfirmActivity host = Robolectric.buildActivity(AirTravelInfoConfirmActivity.class).get();
		FlightOrderRequest request = new FlightOrderRequest(host);
		// One-element array so the lambda can store the order for the wait below.
		TicketOrder[] made = new TicketOrder[1];
		request.setHandler(handler(m -> made[0] = (TicketOrder) m.getData().getSerializable("ORDER")));
		Flight flight = new Flight();
		flight.parseJson(new JSONObject("{carrier:'CZ',flightno:'3111',departuretime:'07:20',arrivaltime:'09:40',"
				+ "aircraft:'738',mileage:'1200',yprice:'1280',cabins:{cabin:[{code:'Y',fare:'1280'}]}}"));
		// The list later shows this route as 广州-上海虹桥.
		flight.setOrigin(AirportCities.findAirportByCode("CAN"));
		flight.setDestination(AirportCities.findAirportByCode("SHA"));
		flight.setDate(LocalDate.now().plusDays(20).toString());
		Cabin cabin = flight.findCabin("Y");
		// The tax amount of 100 equals the airport tax plus the fuel surtax, 50 each.
		cabin.setTaxAmount("100");
		cabin.setFuelSurtax("50");
		cabin.setAirportTax("50");
		cabin.setSalePrice("1280");
		Passenger2 passenger = new Passenger2();
		passenger.setName("王小明");
		passenger.setIdentityType(IdType.NI);
		passenger.setIdentityCard("110101199003077774");
		Contact contact = new Contact();
		contact.setName("张三");
		contact.setPhone("13800000001");
		contact.setSendType(SendType.peisong);
		// Only the flight, cabin, one passenger and the contact are given; the other slots are
		// null.
		request.submitOrder(flight, cabin, null, null, new Object[] { passenger }, contact, null);
		Await.until(() -> made[0] != null);
		return made[0];
	}

	/** A recharge of 1.00 from the bound card: recharge order, then the PIN through the keyboard module. */
	private static void recharge(TicketOrderListActivity host) {
		PaymentRequest[] order = new PaymentRequest[1];
		RechargeOrderRequest first = new RechargeOrderRequest(host);
		first.setHandler(handler(m -> order[0] = (PaymentRequest) m.getData().getSerializable("recharge_order_result")));
		first.execute(params("agent.account.recharge.order", "sum", "1.00"));
		Await.until(() -> order[0] != null);
		MOpensslmodule keyboard = new MOpensslmodule();
		// For each key value i + 1 the loop finds that value's table index, counting from index 3,
		// and stores the pair (1, index - 3).
		byte[] table = keyboard.GenerateKeyboard();
		byte[] keys = new byte[12];
		for (int i = 0; i < 6; i++) {
			int j = 3;
			while (table[j] != i + 1) {
				j++;
			}
			// Trace: if value 1 sits at table index 7, keys[0] is 1 and keys[1] is 4.
			keys[2 * i] = 1;
			keys[2 * i + 1] = (byte) (j - 3);
		}
		// Six key presses, two bytes each, filling all twelve bytes.
		keyboard.InputContent(keys);
		int[] result = { -1 };
		RechargeRequest second = new RechargeRequest(host);
		second.setHandler(handler(m -> result[0] = m.getData().getInt("recharge_result")));
		// paypin is the module's encrypted output turned into a string; orderno and signmsg come
		// from the recharge order just made.
		second.execute(params("agent.account.recharge.2", "cardno", "6222020200112233445", "amt", "1.00",
				"paypin", new String(keyboard.GetEncryptionContent()), "orderno", order[0].orderNo,
				"signmsg", order[0].signMsg));
		// -1 is the placeholder until the handler stores recharge_result; the test then requires
		// 0.
		Await.until(() -> result[0] != -1);
		assertEquals(0, result[0]);
	}

	private static TicketOrderDetailActivity detail(String key, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketOrderDetailActivity.class).putExtra(key, value);
		TicketOrderDetailActivity detail = Robolectric.buildActivity(TicketOrderDetailActivity.class, intent).setup().get();
		// The detail has loaded once the order number text is not empty.
		Await.until(() -> text(detail, R.id.txtordernumbervalue).length() > 0);
		return detail;
	}

	/** Scrolls to the end of the recharge records until the footer goes (ten pages at most), each time waiting for the next page. */
	private static void pageToTheEnd(AbsListView.OnScrollListener list, ListView lv) {
		// Capped at ten pages, so a footer that never goes cannot loop forever.
		for (int page = 0; page < 10 && lv.getFooterViewsCount() > 0; page++) {
			int before = lv.getCount();
			scrollTo(list, lv, lv.getCount() - 1);
			// A page load ends either with more rows or with the footer gone.
			Await.until(() -> lv.getCount() > before || lv.getFooterViewsCount() == 0);
		}
	}

	private static void scrollTo(AbsListView.OnScrollListener list, ListView lv, int position) {
		// Selection alone does not change the visible positions; measuring and laying out at 480
		// by 800 gives the list real first and last visible rows before the idle callback.
		lv.setSelection(position);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		// Called on the screen's own listener, since no real scroll takes place.
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static int row(TicketOrderListActivity list, String orderNo) {
		for (int i = 0; i < list.orderAdapter.items.size(); i++) {
			// Compares each QueryOrder2 item's order number; -1 means the order is not listed yet.
			if (orderNo.equals(((QueryOrder2) list.orderAdapter.items.get(i)).getOrderNo())) {
				return i;
			}
		}
		return -1;
	}
}
