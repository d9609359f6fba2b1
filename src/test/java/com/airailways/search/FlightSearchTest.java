/*
 * Drives the flight search form and the two pickers it starts, building each started screen from
 * the intent the form sent and feeding its result back with receiveResult, as the system would.
 * Helpers carry a city or a day from a picker back to the form and tap a row in the airline
 * dialog. Tests cover a full round-trip search down to the list screen, each validation message in
 * the order the form checks them, how the city filter matches, and how the calendar lays out days
 * and limits which ones can be picked.
 */
package com.airailways.search;

import static com.airailways.testing.Screens.open;
import static com.airailways.testing.Screens.started;
import static com.airailways.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.PriviRen.app.CalendarActivity;
import com.PriviRen.app.FlightActivity;
import com.PriviRen.app.FlightListActivity;
import com.PriviRen.app.SelectCityActivity;
import com.PriviRen.model.City;
import com.PriviRen.model.Flight;
import com.airailways.app.R;
import com.airailways.stub.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J6 flight search form: city picker, calendar, airline filter, validation, flights.query. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {

	@Before
	public void startStub() {
		// Runs before every test, so a search that reaches the query sends it to the stub.
		StubServer.start();
	}

	/** Types a filter into the city picker and returns the names it lists. */
	private static List<String> filter(SelectCityActivity picker, String key) {
		((EditText) picker.findViewById(R.id.serch_city)).setText(key);
		// The adapter is read right after setText, so the filter must take effect at once; each
		// row's cityCode holds the name shown, as the asserts on city names show.
		ListView list = picker.findViewById(R.id.listView);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((City) list.getAdapter().getItem(i)).cityCode);
		}
		return names;
	}

	/** Picks the first city the filter lists, as a tap does, and returns the picker's result. */
	private static Intent pick(FlightActivity form, int row, String key) {
		// Opens the picker from the intent the form started, as the system would.
		form.findViewById(row).performClick();
		Intent request = started(form, SelectCityActivity.class);
		SelectCityActivity picker = open(SelectCityActivity.class, request);
		// The key narrows the list so that row 0 is the wanted city.
		filter(picker, key);
		((ListView) picker.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		// The picker answers with result code 1; that result goes back to the form so it shows the
		// city, and the same intent is returned for the caller to inspect.
		assertEquals(1, shadowOf(picker).getResultCode());
		shadowOf(form).receiveResult(request, 1, shadowOf(picker).getResultIntent());
		return shadowOf(picker).getResultIntent();
	}

	/** Opens the calendar from a date row, goes to next month and taps the given day. */
	private static void pickDay(FlightActivity form, int row, int day) {
		form.findViewById(row).performClick();
		Intent request = started(form, CalendarActivity.class);
		CalendarActivity calendar = open(CalendarActivity.class, request);
		// Moves to next month first, so the day tapped can never be in the past.
		calendar.findViewById(R.id.next_month).performClick();
		GridView grid = calendar.findViewById(R.id.day);
		int position = -1;
		// Scans every cell for the label equal to the day number; a later match overwrites an
		// earlier one, so the last such cell is the one tapped.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (String.valueOf(day).equals(grid.getAdapter().getItem(i))) {
				position = i;
			}
		}
		grid.performItemClick(null, position, position);
		// A picked day closes the calendar with result code 2, which goes back to the form.
		assertEquals(2, shadowOf(calendar).getResultCode());
		shadowOf(form).receiveResult(request, 2, shadowOf(calendar).getResultIntent());
	}

	private static void airline(FlightActivity form, int item) {
		// The airline row opens a dialog listing R.array.air_line; a tap closes it and puts that
		// entry's name into item5.
		form.findViewById(R.id.layout_item5).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, item, item);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(form.getResources().getStringArray(R.array.air_line)[item], text(form, R.id.item5_name));
	}

	/**
	 * Sets day 1 before adding the month so the result never clamps: from the 31st of a month
	 * followed by a 30-day month, adding a month would land on the 30th, but from the 1st it lands
	 * on the next month's 1st, and setting day 10 then gives its 10th.
	 */
	private static String nextMonthDay(int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void roundTripSearchOpensTheListOfThatDayAndCarrier() {
		FlightActivity form = Robolectric.setupActivity(FlightActivity.class);
		// The key bjsd must select the city whose AIRPORT_CODE is PEK.
		Intent from = pick(form, R.id.layout_item1, "bjsd");
		assertEquals("PEK", from.getStringExtra("AIRPORT_CODE"));
		pick(form, R.id.layout_item2, "SHANGHAIH");
		assertEquals("北京首都", text(form, R.id.item1_name));
		assertEquals("上海虹桥", text(form, R.id.item2_name));

		assertEquals(View.GONE, form.findViewById(R.id.layout_item4).getVisibility());
		// The return row stays hidden until round trip is picked.
		form.findViewById(R.id.round_trip).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_item4).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.line4).getVisibility());
		// Both days fall in next month, and 12 after 10 keeps the return later than the departure.
		pickDay(form, R.id.layout_item3, 10);
		pickDay(form, R.id.layout_item4, 12);
		assertEquals(nextMonthDay(10), text(form, R.id.item3_name));
		assertEquals(nextMonthDay(12), text(form, R.id.item4_name));

		// airline list: item i names code i-1
		airline(form, 2);
		// Choosing item 2 and then item 1 checks that the later choice replaces the earlier; by
		// the rule above, item 1 maps to code index 0.
		airline(form, 1);
		String carrier = form.getResources().getStringArray(R.array.air_line_code)[0];

		form.findViewById(R.id.air_query).performClick();
		Intent listIntent = started(form, FlightListActivity.class);
		assertEquals("北京首都", listIntent.getStringExtra("from"));
		assertEquals("上海虹桥", listIntent.getStringExtra("to"));
		// returnState 2 marks the outbound leg of a round trip, and the list also receives the
		// return date and the carrier.
		assertEquals(2, listIntent.getIntExtra("returnState", 0));
		assertEquals(nextMonthDay(12), listIntent.getStringExtra("returndate"));
		assertEquals(carrier, listIntent.getStringExtra("carrier"));
		Object[] flights = (Object[]) listIntent.getSerializableExtra("flights");
		assertTrue(flights.length > 0);
		// Every flight the stub returns must belong to the chosen carrier.
		for (Object f : flights) {
			assertEquals(carrier, ((Flight) f).getCarrier());
		}
		FlightListActivity list = open(FlightListActivity.class, listIntent);
		assertEquals(nextMonthDay(10), text(list, R.id.time));
		assertTrue(text(list, R.id.route).contains("北京首都"));

		// "back home" from further down closes the form too
		shadowOf(form).receiveResult(listIntent, 9, new Intent());
		// Result code 9 coming back from the list must make the form finish with that same code.
		assertTrue(form.isFinishing());
		assertEquals(9, shadowOf(form).getResultCode());
	}

	private static String validate(FlightActivity form) {
		form.findViewById(R.id.air_query).performClick();
		// Reads the message of the alert the search button shows and dismisses it, so the next
		// call sees a newly shown dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.dismiss();
		return message;
	}

	@Test
	public void searchFormRefusesIncompleteOrInconsistentInput() {
		FlightActivity form = Robolectric.setupActivity(FlightActivity.class);
		// The checks follow the form's order: no departure city, no arrival city, the same city
		// twice, no date, no return date, and a return before the departure.
		assertEquals(form.getString(R.string.air_home_air_query_err1), validate(form));
		form.findViewById(R.id.layout_item1).performClick();
		// Feeds a city result straight to the form without opening the picker.
		shadowOf(form).receiveResult(started(form, SelectCityActivity.class), 1, SearchFlow.city("广州", "CAN"));
		assertEquals(form.getString(R.string.air_home_air_query_err2), validate(form));
		form.findViewById(R.id.layout_item2).performClick();
		shadowOf(form).receiveResult(started(form, SelectCityActivity.class), 1, SearchFlow.city("广州", "CAN"));
		assertEquals(form.getString(R.string.air_home_air_query_err6), validate(form));

		form = SearchFlow.form("广州", "CAN", "上海虹桥", "SHA");
		((TextView) form.findViewById(R.id.item3_name)).setText("");
		assertEquals(form.getString(R.string.air_home_air_query_err3), validate(form));
		pickDay(form, R.id.layout_item3, 20);
		form.findViewById(R.id.round_trip).performClick();
		((TextView) form.findViewById(R.id.item4_name)).setText("");
		assertEquals(form.getString(R.string.air_home_air_query_err4), validate(form));
		// Returning on the 19th after leaving on the 20th of the same month gives err5, and none
		// of these failures may start the list.
		pickDay(form, R.id.layout_item4, 19);
		assertEquals(form.getString(R.string.air_home_air_query_err5), validate(form));
		assertNull(shadowOf(form).getNextStartedActivity());
		// one-way hides the return date and no longer checks it; airline item 0 "不限" clears the carrier
		form.findViewById(R.id.one_way).performClick();
		assertEquals(View.GONE, form.findViewById(R.id.layout_item4).getVisibility());
		airline(form, 1);
		airline(form, 0);
		form.findViewById(R.id.air_query).performClick();
		Intent list = started(form, FlightListActivity.class);
		assertEquals(1, list.getIntExtra("returnState", 0));
		assertFalse(list.hasExtra("carrier"));
	}

	@Test
	public void cityPickerFiltersByNamePinyinInitialsAndEnglishName() {
		SelectCityActivity picker = Robolectric.setupActivity(SelectCityActivity.class);
		// Counts the unfiltered rows so that an empty filter can later be shown to restore them
		// all.
		int all = ((ListView) picker.findViewById(R.id.listView)).getAdapter().getCount();
		assertTrue(filter(picker, "bj").contains("北京首都"));
		// While a key is typed the index bar is hidden; clearing the key shows it again.
		assertEquals(View.GONE, picker.findViewById(R.id.listViewIndex).getVisibility());
		assertEquals(List.of("广州"), filter(picker, "广州"));
		assertEquals(List.of("上海虹桥", "上海浦东"), filter(picker, "shanghai"));
		// Matching ignores case: upper- and lower-case keys give the same two rows in the same
		// order.
		assertEquals(List.of("上海虹桥", "上海浦东"), filter(picker, "SHANGHAI"));
		// A key that matches nothing leaves the list empty.
		assertTrue(filter(picker, "xyzq").isEmpty());
		assertEquals(all, filter(picker, "").size());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.listViewIndex).getVisibility());
	}

	private static List<Object> cells(CalendarActivity calendar) {
		// Returns the grid's items as they are, day labels such as "1", "L1" and the today label,
		// which the tests below look up by value.
		GridView grid = calendar.findViewById(R.id.day);
		List<Object> cells = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			cells.add(grid.getAdapter().getItem(i));
		}
		return cells;
	}

	@Test
	public void pagingFromThe31stLaysOutAShortMonthFromItsOwnFirstDay() {
		// 2020-12-31 picked, the calendar reopened on it and paged to February 2021, whose 1st is a Monday
		CalendarActivity calendar = open(CalendarActivity.class, new Intent().putExtra("FULL_DATE", true)
				.putExtra("day", "31").putExtra("month", "12").putExtra("year", "2020"));
		// Two pages forward from the picked December reach February.
		calendar.findViewById(R.id.next_month).performClick();
		calendar.findViewById(R.id.next_month).performClick();
		assertEquals("2021年2月", text(calendar, R.id.year_month));
		// February's 1st must sit at index 1, showing the grid is laid out from that month's own
		// first day rather than from the 31st carried over from the picked date.
		assertEquals(1, cells(calendar).indexOf("1"));
	}

	@Test
	public void calendarKeepsPastDaysOutUnlessFullDateIsAsked() {
		Calendar now = Calendar.getInstance();
		String thisMonth = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
		CalendarActivity calendar = open(CalendarActivity.class, new Intent());
		GridView grid = calendar.findViewById(R.id.day);
		// Without FULL_DATE the calendar opens on this month and cannot page back.
		assertFalse(calendar.findViewById(R.id.last_month).isEnabled());
		int past = cells(calendar).indexOf("L1");
		// An "L1" cell exists only when a past day of this month is shown; tapping it must not
		// close the calendar.
		if (past >= 0) {
			grid.performItemClick(null, past, past);
			assertFalse(calendar.isFinishing());
		}
		calendar.findViewById(R.id.next_month).performClick();
		assertTrue(calendar.findViewById(R.id.last_month).isEnabled());
		// Next month shows no today label, and current_month jumps back to this month.
		assertFalse(cells(calendar).contains("今天"));
		calendar.findViewById(R.id.current_month).performClick();
		assertEquals(thisMonth, text(calendar, R.id.year_month));
		int today = cells(calendar).indexOf("今天");
		grid.performItemClick(null, today, today);
		// Tapping today returns today's day number as a string.
		assertEquals("" + now.get(Calendar.DAY_OF_MONTH), shadowOf(calendar).getResultIntent().getStringExtra("day"));

		// the order query's calendar may go back
		calendar = open(CalendarActivity.class, new Intent().putExtra("FULL_DATE", true)
				.putExtra("day", "" + now.get(Calendar.DAY_OF_MONTH)).putExtra("month", "" + (now.get(Calendar.MONTH) + 1))
				.putExtra("year", "" + now.get(Calendar.YEAR)));
		// With FULL_DATE and a given date, paging back is allowed and past days can be picked: the
		// 1st, or the today cell when today is the 1st, must return day 1.
		assertTrue(calendar.findViewById(R.id.last_month).isEnabled());
		int first = cells(calendar).indexOf(now.get(Calendar.DAY_OF_MONTH) > 1 ? "1" : "今天");
		((GridView) calendar.findViewById(R.id.day)).performItemClick(null, first, first);
		assertEquals("1", shadowOf(calendar).getResultIntent().getStringExtra("day"));
	}
}
