/*
 * Opens the ticket order detail screen when the booking result screen receives message 3.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class AirQuiryBookingHandler extends Handler {
	final AirQuiryBookingResultActivity activity;

	AirQuiryBookingHandler(AirQuiryBookingResultActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// Other what values are ignored; the detail screen gets a plain intent with no extras.
		if (msg.what == 3) {
			Intent intent = new Intent();
			intent.setClass(activity, TicketOrderDetailActivity.class);
			activity.startActivity(intent);
		}
	}
}
