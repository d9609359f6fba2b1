/*
 * Validates the flight search form of FlightActivity and, when it passes, sends a flights.query
 * request behind a loading dialog. Checks run in a fixed order: departure point, arrival point,
 * their comparison, departure date, then the return date for round trips. The first failure shows
 * a message dialog and stops. Values are copied into activity.searchParams and tripType as each
 * check passes, so a later failure can leave earlier fields already updated.
 */
package com.PriviRen.app;

import android.view.View;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.FlightInfoRequest;
import com.airailways.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 航班综合查询动作
 */
final class FlightSearchClickListener3 implements View.OnClickListener {

	private final FlightActivity activity;

	FlightSearchClickListener3(FlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		// 提交前判断
		if (activity.searchParams.getFromPoint() == null
				|| activity.searchParams.getFromPoint().length() == 0) {
			DialogHelper.showMessageDialog(activity,
					activity.resources
							.getString(R.string.air_home_air_query),
					activity.resources
							.getString(R.string.air_home_air_query_err1));
			return;
		}

		if (activity.searchParams.getArrivePoint() == null 
				|| activity.searchParams.getArrivePoint().length() == 0) {
			DialogHelper.showMessageDialog(activity,
					activity.resources
							.getString(R.string.air_home_air_query),
					activity.resources
							.getString(R.string.air_home_air_query_err2));
			return;
		}

		// Rejects the search when the departure value ends with the arrival value, which covers
		// the two being equal, such as "ABC" and "ABC".
		if (activity.searchParams.getFromPoint().endsWith(
				activity.searchParams.getArrivePoint())) {
			DialogHelper.showMessageDialog(activity,
					activity.resources
							.getString(R.string.air_home_air_query),
					activity.resources
							.getString(R.string.air_home_air_query_err6));
			return;
		}

		if (activity.departureDateText.getText().toString() == null) {
			DialogHelper.showMessageDialog(activity,
					activity.resources
							.getString(R.string.air_home_air_query),
					activity.resources
							.getString(R.string.air_home_air_query_err3));
			return;
		} else if (activity.departureDateText.getText().toString().length() == 0) {
			DialogHelper.showMessageDialog(activity,
					activity.resources
							.getString(R.string.air_home_air_query),
					activity.resources
							.getString(R.string.air_home_air_query_err3));
			return;
		}

		activity.searchParams.setDate(activity.departureDateText
				.getText().toString());

		// 单程 / 往返
		if (activity.oneWayButton.isChecked()) {
			activity.tripType = 1;
			activity.searchParams.setExtra("");
		} else {
			if (activity.roundTripButton.isChecked()) { 
				activity.tripType = 2;

				if (activity.returnDateText.getText().toString() == null) {
					DialogHelper.showMessageDialog(activity,
							activity.resources
									.getString(R.string.air_home_air_query),
							activity.resources
									.getString(R.string.air_home_air_query_err4));
					return;
				} else if (activity.returnDateText.getText().toString().length() == 0) {
					DialogHelper.showMessageDialog(activity,
							activity.resources
									.getString(R.string.air_home_air_query),
							activity.resources
									.getString(R.string.air_home_air_query_err4));
					return;
				}

				activity.searchParams.setExtra(activity.returnDateText
						.getText().toString());

				// compareDates gets the departure date first and the return date second; a
				// positive result stops the search with the err5 message.
				if (FlightActivity.compareDates(
						activity.searchParams.getDate(),
						activity.searchParams.getExtra()) > 0) {
					DialogHelper
							.showMessageDialog(
									activity,
									activity.resources
									.getString(R.string.air_home_air_query),
									activity.resources
									.getString(R.string.air_home_air_query_err5));
					return;
				}
			}
		}
		final ApiRequest request = new FlightInfoRequest(activity);
		// The search result is delivered to activity.handler, not handled here.
		request.setHandler(activity.handler);

		// Only from, to, date and an optional carrier are sent; the return date is not part of
		// this query and travels on through activity.returnDate instead.
		final Map params = new HashMap();
		params.put("method", "flights.query");
		params.put("from",activity.searchParams.getFromPoint());
		params.put("to",activity.searchParams.getArrivePoint());
		params.put("date",activity.searchParams.getDate());
		if (activity.searchParams.getCarrier() != null
				&& activity.searchParams.getCarrier().length() > 0) {
			params.put("carrier",activity.searchParams.getCarrier());
		}
		
		// returnDate is set only from a non-empty return date, so a one-way search leaves it as it
		// was; FlightResultHandler forwards it as the returndate extra.
		if(activity.searchParams.getExtra() != null && activity.searchParams.getExtra().length()>0){
			activity.returnDate = activity.searchParams.getExtra();
		}
		// The request is handed to the loading dialog before it is executed.
		DialogHelper.showLoadingDialog(activity,
				request,
				activity.resources
						.getString(R.string.air_home_air_query_loading)).show();
		request.execute(params);
	}

}
