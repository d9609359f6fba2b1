/*
 * Handles the search button on the flight detail screen. Without a loaded price quote it asks the
 * user to pick a cabin. For returnState 2 it queries return flights on the same carrier for
 * returnDate. Otherwise it opens the airline selection.
 */
package com.PriviRen.app;

import android.app.Dialog;
import android.view.View;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.FlightInfoRequest;
import com.airailways.app.R;

import java.util.HashMap;
import java.util.Map;

final class FlightSearchClickListener implements View.OnClickListener {
	
    final FlightDetailActivity activity;

    FlightSearchClickListener(final FlightDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {

		if(this.activity.priceBundle == null) {
			ToastUtils.showToast(activity, "请选择仓位!");
		}
		else {
			if (this.activity.returnState == 2) {
				ApiRequest request = new FlightInfoRequest(this.activity);
				// The reply goes to the activity's flightHandler, not to this listener.
				request.setHandler(this.activity.flightHandler);
	
				Map<String, String> params = new HashMap<String, String>();
	
				params.put("method", "flights.query");
				// The return leg flies the other way, so the cities are swapped.
				params.put("from", this.activity.commandInfo.getArrivePoint());
				params.put("to", this.activity.commandInfo.getFromPoint());
				params.put("date", this.activity.returnDate);
				params.put("carrier", this.activity.flightInfo.getCarrier());
	
				// The loading dialog is given the request and is shown before execute starts it.
				final Dialog dialog = DialogHelper.showLoadingDialog(this.activity, request, activity.getString(R.string.air_home_air_query_loading));
				dialog.show();
	
				request.execute(params);
			}
			else {
				this.activity.openAirSelect();
			}
		}
    }
}
