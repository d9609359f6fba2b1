package com.airailways.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.app.FlightActivity;
import com.PriviRen.app.SelectCityActivity;
import com.PriviRen.model.CustomerAccount;
import com.airailways.app.R;
import com.airailways.testing.Await;

import org.robolectric.Robolectric;

/** Drives the flight search screens as a user does; shared by the search tests. */
final class SearchFlow {

	private SearchFlow() {
	}

	/** The result SelectCityActivity hands back for a picked city. */
	static Intent city(String name, String code) {
		return new Intent().putExtra("CITY_NAME", name).putExtra("CITY_EN_NAME", "").putExtra("AIRPORT_CODE", code);
	}

	/** Opens the search form and fills both cities through the city picker's result. */
	static FlightActivity form(String from, String fromCode, String to, String toCode) {
		FlightActivity form = Robolectric.setupActivity(FlightActivity.class);
		form.findViewById(R.id.layout_item1).performClick();
		shadowOf(form).receiveResult(started(form, SelectCityActivity.class), 1, city(from, fromCode));
		form.findViewById(R.id.layout_item2).performClick();
		shadowOf(form).receiveResult(started(form, SelectCityActivity.class), 1, city(to, toCode));
		return form;
	}

	static void login() {
		CustomerAccount agent = new CustomerAccount();
		agent.logName = "agent01";
		agent.note = "pass1234";
		agent.identity = 1;
		ApplicationAPI.setSession(agent);
	}

	/** Waits for the activity to start the next screen, checks its class and returns its intent. */
	static Intent started(Activity activity, Class<?> next) {
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
