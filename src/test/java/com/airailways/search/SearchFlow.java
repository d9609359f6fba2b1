/*
 * Builds the starting state for the search tests. form opens a FlightActivity and fills both
 * cities by feeding city intents back to it. Screens.started first waits for each
 * SelectCityActivity launch. login puts an account straight into the ApplicationAPI session
 * without any request.
 */
package com.airailways.search;

import static com.airailways.testing.Screens.started;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.FlightActivity;
import com.PriviRen.app.SelectCityActivity;
import com.PriviRen.model.CustomerAccount;
import com.airailways.app.R;

import org.robolectric.Robolectric;

/** Drives the flight search screens as a user does; shared by the search tests. */
final class SearchFlow {

	private SearchFlow() {
	}

	/** The result SelectCityActivity hands back for a picked city. */
	static Intent city(String name, String code) {
		// CITY_EN_NAME is always sent empty, so only the Chinese name and the airport code vary
		// between picks.
		return new Intent().putExtra("CITY_NAME", name).putExtra("CITY_EN_NAME", "").putExtra("AIRPORT_CODE", code);
	}

	/** Opens the search form and fills both cities through the city picker's result. */
	static FlightActivity form(String from, String fromCode, String to, String toCode) {
		FlightActivity form = Robolectric.setupActivity(FlightActivity.class);
		// Each click must come before its receiveResult. started removes the launch it waits for,
		// so the from pick has to be answered before the to pick is triggered.
		form.findViewById(R.id.layout_item1).performClick();
		shadowOf(form).receiveResult(started(form, SelectCityActivity.class), 1, city(from, fromCode));
		form.findViewById(R.id.layout_item2).performClick();
		shadowOf(form).receiveResult(started(form, SelectCityActivity.class), 1, city(to, toCode));
		return form;
	}

	static void login() {
		// Fills only the fields set here and skips the login screen and server entirely.
		CustomerAccount agent = new CustomerAccount();
		agent.logName = "agent01";
		agent.note = "pass1234";
		agent.identity = 1;
		ApplicationAPI.setSession(agent);
	}
}
