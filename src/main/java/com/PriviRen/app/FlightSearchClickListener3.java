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

	/**
	 * Checks run in order: origin, destination, distinct codes, departure date, then return date
	 * and ordering for a round trip. The first failure shows a message dialog and stops.
	 */
	@Override
	public final void onClick(View view) {

		// 提交前判断
		if (activity.flightQuery.getFromCode() == null
				|| activity.flightQuery.getFromCode().length() == 0) {
			DialogHelper.showMessageDialog(activity,
					activity.res
							.getString(R.string.air_home_air_query),
					activity.res
							.getString(R.string.air_home_air_query_err1));
			return;
		}

		if (activity.flightQuery.getToCode() == null 
				|| activity.flightQuery.getToCode().length() == 0) {
			DialogHelper.showMessageDialog(activity,
					activity.res
							.getString(R.string.air_home_air_query),
					activity.res
							.getString(R.string.air_home_air_query_err2));
			return;
		}

		// This uses endsWith, so equal codes are rejected, and so is any origin code ending with
		// the destination code.
		if (activity.flightQuery.getFromCode().endsWith(
				activity.flightQuery.getToCode())) {
			DialogHelper.showMessageDialog(activity,
					activity.res
							.getString(R.string.air_home_air_query),
					activity.res
							.getString(R.string.air_home_air_query_err6));
			return;
		}

		if (activity.departDateText.getText().toString() == null) {
			DialogHelper.showMessageDialog(activity,
					activity.res
							.getString(R.string.air_home_air_query),
					activity.res
							.getString(R.string.air_home_air_query_err3));
			return;
		} else if (activity.departDateText.getText().toString().length() == 0) {
			DialogHelper.showMessageDialog(activity,
					activity.res
							.getString(R.string.air_home_air_query),
					activity.res
							.getString(R.string.air_home_air_query_err3));
			return;
		}

		activity.flightQuery.setDepartDate(activity.departDateText
				.getText().toString());

		// 单程 / 往返
		if (activity.oneWayButton.isChecked()) {
			activity.returnState = 1;
			activity.flightQuery.setReturnDate("");
		} else {
			if (activity.roundTripButton.isChecked()) { 
				activity.returnState = 2;

				if (activity.returnDateText.getText().toString() == null) {
					DialogHelper.showMessageDialog(activity,
							activity.res
									.getString(R.string.air_home_air_query),
							activity.res
									.getString(R.string.air_home_air_query_err4));
					return;
				} else if (activity.returnDateText.getText().toString().length() == 0) {
					DialogHelper.showMessageDialog(activity,
							activity.res
									.getString(R.string.air_home_air_query),
							activity.res
									.getString(R.string.air_home_air_query_err4));
					return;
				}

				activity.flightQuery.setReturnDate(activity.returnDateText
						.getText().toString());

				// A positive compareDates(depart, return) result is rejected with err5.
				if (FlightActivity.compareDates(
						activity.flightQuery.getDepartDate(),
						activity.flightQuery.getReturnDate()) > 0) {
					DialogHelper
							.showMessageDialog(
									activity,
									activity.res
									.getString(R.string.air_home_air_query),
									activity.res
									.getString(R.string.air_home_air_query_err5));
					return;
				}
			}
		}
		final ApiRequest request = new FlightInfoRequest(activity);
		// The search result is delivered to activity.queryHandler, not handled here.
		request.setHandler(activity.queryHandler);

		// The return date is never sent to the server. It only travels to the list screen through
		// activity.returnDate.
		final Map params = new HashMap();
		params.put("method", "flights.query");
		params.put("from",activity.flightQuery.getFromCode());
		params.put("to",activity.flightQuery.getToCode());
		params.put("date",activity.flightQuery.getDepartDate());
		if (activity.flightQuery.getCarrier() != null
				&& activity.flightQuery.getCarrier().length() > 0) {
			params.put("carrier",activity.flightQuery.getCarrier());
		}
		
		// Only a non-empty return date overwrites activity.returnDate, so a one-way search leaves
		// the earlier value in place.
		if(activity.flightQuery.getReturnDate() != null && activity.flightQuery.getReturnDate().length()>0){
			activity.returnDate = activity.flightQuery.getReturnDate();
		}
		DialogHelper.showLoadingDialog(activity,
				request,
				activity.res
						.getString(R.string.air_home_air_query_loading)).show();
		request.execute(params);
	}

}
