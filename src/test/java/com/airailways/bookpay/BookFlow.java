/*
 * Gives the booking tests a logged-in agent01 and a passenger screen reached through the real
 * screens. login runs the app's user.login request against the stub server and waits for a
 * session. reserve fills the search form and queries, then for each leg opens the list, the first
 * flight's detail and reserve. passengers chains both steps and opens the resulting screen. Each
 * screen is built from the intent the previous one started, so the steps must run in this order,
 * with login first.
 */
package com.airailways.bookpay;

import static com.airailways.testing.Screens.open;
import static com.airailways.testing.Screens.started;
import static com.airailways.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.AirSelectCustomActivity;
import com.PriviRen.app.FlightActivity;
import com.PriviRen.app.FlightDetailActivity;
import com.PriviRen.app.FlightListActivity;
import com.PriviRen.app.SelectCityActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.LogonRequest;
import com.airailways.app.R;
import com.airailways.stub.StubServer;
import com.airailways.testing.Await;

import java.util.HashMap;

import org.robolectric.Robolectric;

/** Drives the booking chain up to the passenger screen as a user does; shared by the booking tests. */
final class BookFlow {

	private BookFlow() {
	}

	/** Logs agent01 in through the app's user.login request and keeps the password as the login screen does. */
	static void login() throws NetworkException {
		StubServer.start();
		// Clearing the session first means the wait below ends only on the new login's session.
		ApplicationAPI.clearSession();
		HashMap<String, String> params = new HashMap<>();
		params.put("method", "user.login");
		params.put("username", "agent01");
		params.put("password", "pass1234");
		params.put("type", "name");
		new LogonRequest(ApplicationAPI.getContext()).execute(params);
		// getSession is declared to throw NetworkException; a throw counts as not yet logged in,
		// so the wait goes on.
		Await.until(() -> {
			try {
				return ApplicationAPI.getSession() != null;
			} catch (NetworkException e) {
				return false;
			}
		});
		// Set after the wait, since the session exists only once login has completed.
		ApplicationAPI.getSession().setNote("pass1234");
	}

	/** Searches PEK -> SHA (and back for a round trip), reserves the first flight's quoted cabin and returns the passenger screen's intent. */
	static Intent reserve(boolean roundTrip) {
		FlightActivity form = Robolectric.setupActivity(FlightActivity.class);
		form.findViewById(R.id.layout_item1).performClick();
		// The city picker is never run; its result is fed straight to the form with result code 1,
		// as if a city had been chosen.
		shadowOf(form).receiveResult(started(form, SelectCityActivity.class), 1, new Intent()
				.putExtra("CITY_NAME", "北京首都").putExtra("CITY_EN_NAME", "").putExtra("AIRPORT_CODE", "PEK"));
		form.findViewById(R.id.layout_item2).performClick();
		shadowOf(form).receiveResult(started(form, SelectCityActivity.class), 1, new Intent()
				.putExtra("CITY_NAME", "上海虹桥").putExtra("CITY_EN_NAME", "").putExtra("AIRPORT_CODE", "SHA"));
		if (roundTrip) {
			form.findViewById(R.id.round_trip).performClick();
		}
		form.findViewById(R.id.air_query).performClick();
		// For a round trip, reserving on the first list starts the return list, so the same step
		// runs again on that intent.
		Intent next = firstQuoted(started(form, FlightListActivity.class));
		if (roundTrip) {
			next = firstQuoted(next);
		}
		return next;
	}

	/** Opens a flight list, taps its first flight, waits for the quote and presses reserve. */
	private static Intent firstQuoted(Intent listIntent) {
		FlightListActivity list = open(FlightListActivity.class, listIntent);
		((ListView) list.findViewById(R.id.flight_info_list)).performItemClick(null, 0, 0);
		FlightDetailActivity detail = open(FlightDetailActivity.class, started(list, FlightDetailActivity.class));
		// The price fills in once the quote arrives; reserve is pressed only after that.
		Await.until(() -> text(detail, R.id.ticket_price).length() > 0);
		detail.findViewById(R.id.reserve_bt).performClick();
		// Reserve starts the next screen asynchronously, so wait until an intent is recorded, then
		// take it.
		Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		return shadowOf(detail).getNextStartedActivity();
	}

	static AirSelectCustomActivity passengers(boolean roundTrip) throws NetworkException {
		login();
		Intent intent = reserve(roundTrip);
		// Both the one-way and the round-trip paths must end on the passenger screen.
		assertEquals(AirSelectCustomActivity.class.getName(), intent.getComponent().getClassName());
		AirSelectCustomActivity select = open(AirSelectCustomActivity.class, intent);
		// the title takes focus in onCreate; Robolectric's getCurrentFocus only reports what it is told
		shadowOf(select).setCurrentFocus(select.findViewById(R.id.title));
		return select;
	}
}
