/*
 * Exercises the flight list and flight detail screens against the stub: a search from a form
 * prepared by SearchFlow yields the intent the list is opened with, and a tap on a row yields the
 * intent for the detail screen. Rows are read back through the list's adapter to check
 * departure-time and price order, paging by day, and the refusal of a past date. Some tests change
 * the flights or the command in the list intent before opening it, and detail screens are awaited
 * until a price is shown. The round trip follows returnState 1 on a one-way detail, 3 on the
 * return list and 4 on the return detail and the passengers screen.
 */
package com.airailways.search;

import static com.airailways.testing.Screens.open;
import static com.airailways.testing.Screens.started;
import static com.airailways.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.AirSelectCustomActivity;
import com.PriviRen.app.CalendarActivity;
import com.PriviRen.app.FlightActivity;
import com.PriviRen.app.FlightDetailActivity;
import com.PriviRen.app.FlightListActivity;
import com.PriviRen.model.Cabin;
import com.PriviRen.model.CommandInfo;
import com.PriviRen.model.Flight;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J7 flight list and J8 flight detail, one-way and round trip. */
@RunWith(RobolectricTestRunner.class)
public class FlightListDetailTest {

	@Before
	public void startStub() {
		// Runs before every test, so the searches and quotes below reach the stub.
		StubServer.start();
	}

	/**
	 * Today plus offset days as yyyy-MM-dd in the default time zone; Calendar.add carries over the
	 * ends of months and years, so an offset of 1 on a month's last day gives the next month's
	 * first.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The text of one view in every row of the flight list. */
	private static List<String> column(ListView rows, int id) {
		// Builds every row view through the adapter's getView with no view to reuse, so rows that
		// are not on screen are read too; the view with the id must be a TextView.
		List<String> values = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			values.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(id)).getText().toString());
		}
		return values;
	}

	/**
	 * Each price is shown with one leading character before the number, which substring(1) drops,
	 * so a row showing ¥680 compares as 680.0; adjacent prices must not decrease, and a failure
	 * prints the whole column.
	 */
	private static void assertSortedByPrice(ListView rows) {
		List<String> prices = column(rows, R.id.mixPrice);
		for (int i = 1; i < prices.size(); i++) {
			assertTrue(prices.toString(), Double.parseDouble(prices.get(i - 1).substring(1))
					<= Double.parseDouble(prices.get(i).substring(1)));
		}
	}

	/** Searches, taps the first flight of the list and returns the detail screen's intent. */
	private static Intent firstFlight(FlightActivity form) {
		// Starts the search, opens the list from the intent the form sent and taps row 0;
		// started() hands back the intent the list then sent for the detail screen.
		form.findViewById(R.id.air_query).performClick();
		FlightListActivity list = open(FlightListActivity.class, started(form, FlightListActivity.class));
		((ListView) list.findViewById(R.id.flight_info_list)).performItemClick(null, 0, 0);
		return started(list, FlightDetailActivity.class);
	}

	private static FlightDetailActivity quoted(Intent intent) {
		FlightDetailActivity detail = open(FlightDetailActivity.class, intent);
		// The quote arrives asynchronously, and a non-empty ticket price shows that it has come
		// in.
		Await.until(() -> text(detail, R.id.ticket_price).length() > 0);
		return detail;
	}

	@Test
	public void listSortsChangesDayAndOpensAFlight() {
		FlightActivity form = SearchFlow.form("北京首都", "PEK", "上海虹桥", "SHA");
		form.findViewById(R.id.air_query).performClick();
		FlightListActivity list = open(FlightListActivity.class, started(form, FlightListActivity.class));
		ListView rows = list.findViewById(R.id.flight_info_list);
		// The list opens on today, the form's default departure day here.
		assertEquals(day(0), text(list, R.id.time));
		// Needs at least two rows for the order checks below to mean anything.
		assertTrue(rows.getAdapter().getCount() > 1);
		List<String> times = column(rows, R.id.flight_start);
		List<String> sorted = new ArrayList<>(times);
		// Sorting a copy by natural string order and comparing it shows that the list already
		// comes in departure-time order, which holds for zero-padded HH:mm times.
		sorted.sort(null);
		assertEquals(sorted, times);
		// Tapping the price tab re-sorts the same rows, which the adapter then reflects.
		list.findViewById(R.id.radioPrice).performClick();
		assertSortedByPrice(rows);

		// previous day is disabled at the first day, next day queries the day after
		View previous = list.findViewById(R.id.last_day_ll);
		assertFalse(previous.isEnabled());
		list.findViewById(R.id.next_day_ll).performClick();
		// Paging sends a new query, so the test waits until the header shows tomorrow; the rows
		// must still be in price order afterwards, so the chosen sort survives the reload.
		Await.until(() -> text(list, R.id.time).equals(day(1)));
		assertTrue(previous.isEnabled());
		assertSortedByPrice(rows);
		previous.performClick();
		Await.until(() -> text(list, R.id.time).equals(day(0)));
		assertFalse(previous.isEnabled());

		// a picked date before the first day is refused
		list.findViewById(R.id.sort_ll).performClick();
		Intent calendar = started(list, CalendarActivity.class);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Result code 2 is what the calendar returns on a pick; day, month and year go in as
		// strings, and the month is made 1-based from Calendar's 0-based MONTH.
		shadowOf(list).receiveResult(calendar, 2, new Intent().putExtra("day", "" + yesterday.get(Calendar.DAY_OF_MONTH))
				.putExtra("month", "" + (yesterday.get(Calendar.MONTH) + 1)).putExtra("year", "" + yesterday.get(Calendar.YEAR)));
		// The toast only has to begin with the err5 text, and the list must stay on today.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(list.getString(R.string.air_home_air_query_err5)));
		assertEquals(day(0), text(list, R.id.time));

		// Row 0 opens the detail screen with the one-way returnState 1, the departure city and the
		// flight inside a bundle.
		rows.performItemClick(null, 0, 0);
		Intent detail = started(list, FlightDetailActivity.class);
		assertEquals("北京首都", detail.getStringExtra("from"));
		assertEquals(1, detail.getIntExtra("returnState", 0));
		assertNotNull(detail.getBundleExtra("flightbundle").getSerializable("flight"));
	}

	@Test
	public void aFlightWhoseReplyHasNoCabinsStillListsAndSortsByPrice() throws Exception {
		FlightActivity form = SearchFlow.form("北京首都", "PEK", "上海虹桥", "SHA");
		form.findViewById(R.id.air_query).performClick();
		Intent intent = started(form, FlightListActivity.class);
		// A flight parsed from JSON with no cabin list is appended to the stub's flights, so the
		// list must still show every row and the price sort must cope with it.
		Flight noCabins = new Flight();
		noCabins.parseJson(new JSONObject().put("carrier", "CA").put("carriername", "中国国航").put("flightno", "1599")
				.put("aircraft", "738").put("aircraftname", "波音737-800").put("departuretime", "21:05")
				.put("arrivaltime", "23:15").put("boardpointname", "T3").put("offpointname", "T2")
				.put("yprice", "1240").put("mileage", "1088"));
		// The flights extra is an Object[]; it is copied into a list, extended and put back as a
		// new array under the same key.
		List<Object> flights = new ArrayList<>(Arrays.asList((Object[]) intent.getSerializableExtra("flights")));
		flights.add(noCabins);
		intent.putExtra("flights", flights.toArray());
		FlightListActivity list = open(FlightListActivity.class, intent);
		ListView rows = list.findViewById(R.id.flight_info_list);
		assertEquals(flights.size(), column(rows, R.id.flight_start).size());
		list.findViewById(R.id.radioPrice).performClick();
		assertSortedByPrice(rows);
	}

	@Test
	public void aListWhoseCommandDateDoesNotParseSaysSoAndCloses() {
		FlightActivity form = SearchFlow.form("北京首都", "PEK", "上海虹桥", "SHA");
		form.findViewById(R.id.air_query).performClick();
		Intent intent = started(form, FlightListActivity.class);
		CommandInfo command = (CommandInfo) intent.getSerializableExtra("commandinfo");
		// Taking the dashes out leaves an eight-digit date, and the list screen is expected to
		// toast and finish while it is being created.
		command.setDate(day(0).replace("-", ""));
		FlightListActivity list = open(FlightListActivity.class, intent.putExtra("commandinfo", command));
		assertTrue(list.isFinishing());
		assertEquals("请求数据错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailQuotesCabinsAndReserveOpensPassengers() {
		SearchFlow.login();
		Intent intent = firstFlight(SearchFlow.form("北京首都", "PEK", "上海虹桥", "SHA"));
		Flight flight = (Flight) intent.getBundleExtra("flightbundle").getSerializable("flight");
		FlightDetailActivity detail = quoted(intent);
		// The first quote is for the cheapest cabin, so the price text must name that cabin's
		// code.
		String cheapest = flight.getCheapestCabin().getCode();
		assertTrue(text(detail, R.id.ticket_price).contains(cheapest + "舱"));

		LinearLayout tiles = detail.findViewById(R.id.layout_cabines);
		assertEquals(flight.getCabins().size(), tiles.getChildCount());
		// Finds the first cabin whose code differs from the cheapest one; the stub's first flight
		// must offer at least two codes, or get() runs past the end of the list.
		int other = 0;
		while (((Cabin) flight.getCabins().get(other)).getCode().equals(cheapest)) {
			other++;
		}
		String code = ((Cabin) flight.getCabins().get(other)).getCode();
		// Tile i belongs to cabin i, since there is one tile per cabin; tapping it asks for a new
		// quote, and the poll waits until the price names that code.
		tiles.getChildAt(other).performClick();
		Await.until(() -> text(detail, R.id.ticket_price).contains(code + "舱"));
		assertTrue(text(detail, R.id.total_price).startsWith("总价：¥"));
		// Expanding must show the return-ticket conditions.
		detail.findViewById(R.id.expand_button).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.return_ticket_condition).getVisibility());

		// A one-way detail labels the button as reserve; the outbound leg of a round trip uses the
		// next label instead, as the last test checks.
		assertEquals(detail.getString(R.string.flight_detail_reserve), text(detail, R.id.reserve_bt));
		detail.findViewById(R.id.reserve_bt).performClick();
		Intent passengers = started(detail, AirSelectCustomActivity.class);
		// The passengers screen gets the cabin that was tapped and its price detail, still
		// one-way.
		assertEquals(code, passengers.getStringExtra("goCabincode"));
		assertNotNull(passengers.getBundleExtra("goPriceBundle").getSerializable("pricedetail"));
		assertEquals(1, passengers.getIntExtra("returnState", 0));
	}

	@Test
	public void reserveWithoutAQuoteOnlyToasts() {
		// With no session the quote fails: the detail shows the expired-login dialog, no cabin is
		// chosen, and so reserve only toasts and starts nothing.
		ApplicationAPI.clearSession();
		FlightDetailActivity detail = open(FlightDetailActivity.class,
				firstFlight(SearchFlow.form("广州", "CAN", "上海虹桥", "SHA")));
		assertEquals("认证已过期,请重新登录.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		detail.findViewById(R.id.reserve_bt).performClick();
		assertEquals("请选择仓位!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void roundTripReservesThroughTheReturnList() {
		// Logs in so that both legs get quotes.
		SearchFlow.login();
		FlightActivity form = SearchFlow.form("北京首都", "PEK", "广州", "CAN");
		// Picking round trip makes the list and detail screens carry a return leg on.
		form.findViewById(R.id.round_trip).performClick();
		FlightDetailActivity outbound = quoted(firstFlight(form));
		assertEquals(outbound.getString(R.string.flight_detail_next), text(outbound, R.id.reserve_bt));
		outbound.findViewById(R.id.reserve_bt).performClick();

		Intent back = started(outbound, FlightListActivity.class);
		// returnState 3 marks the list for the return leg; the cities and the command's airport
		// codes are swapped, and its date is the return date, which the assert expects to be
		// tomorrow.
		assertEquals(3, back.getIntExtra("returnState", 0));
		assertEquals("广州", back.getStringExtra("from"));
		assertEquals("北京首都", back.getStringExtra("to"));
		CommandInfo command = (CommandInfo) back.getBundleExtra("flightListBundle").getSerializable("commandinfo");
		assertEquals("CAN", command.getFromPoint());
		assertEquals("PEK", command.getArrivePoint());
		assertEquals(day(1), command.getDate());
		FlightListActivity returnList = open(FlightListActivity.class, back);
		((ListView) returnList.findViewById(R.id.flight_info_list)).performItemClick(null, 0, 0);
		Intent returnIntent = started(returnList, FlightDetailActivity.class);
		// Row 0 of the return list opens a detail screen with returnState 4.
		assertEquals(4, returnIntent.getIntExtra("returnState", 0));

		FlightDetailActivity inbound = quoted(returnIntent);
		inbound.findViewById(R.id.reserve_bt).performClick();
		Intent passengers = started(inbound, AirSelectCustomActivity.class);
		// The passengers screen gets both legs: the outbound price, flight and cabin, plus the
		// return price and cabin.
		assertEquals(4, passengers.getIntExtra("returnState", 0));
		assertNotNull(passengers.getBundleExtra("goPriceBundle"));
		assertNotNull(passengers.getBundleExtra("goFlightBundle"));
		assertNotNull(passengers.getBundleExtra("returnPriceBundle"));
		assertNotNull(passengers.getStringExtra("goCabincode"));
		assertNotNull(passengers.getStringExtra("returnCabincode"));
	}
}
