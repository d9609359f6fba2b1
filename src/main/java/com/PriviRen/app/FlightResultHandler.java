/*
 * Turns a flight-search result message into a FlightListActivity launch, adding the city texts,
 * trip type, return date and any carrier filter from FlightActivity to the result bundle. A
 * message with arg1 of 0 returns at once, leaving the loading dialog as it is.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

/**
 * 航班查询结果处理动作
 */
final class FlightResultHandler extends Handler {

	private final FlightActivity activity;

	FlightResultHandler(FlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.arg1 == 0) {
			return;
		}
		Bundle bundle = msg.getData();

		if (bundle == null) {
			return;
		}
		Intent intent = new Intent(activity, FlightListActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("from", activity.departureCityText.getText().toString());
		intent.putExtra("to", activity.arrivalCityText.getText().toString());
		intent.putExtra("returnState", activity.tripType);
		intent.putExtra("returndate", activity.returnDate);

		// The carrier extra is added only when a carrier code was chosen; an empty code stands for
		// no carrier filter.
		if (activity.searchParams.getCarrier() != null && activity.searchParams.getCarrier().length() > 0) {
			intent.putExtra("carrier", activity.searchParams.getCarrier());
		}
		activity.startActivityForResult(intent, 0);
		DialogHelper.dismissLoadingDialog();
	}
}
