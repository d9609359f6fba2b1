/*
 * After a price reply, carries the chosen passengers, the contact and the reply bundle on to the
 * travel confirmation screen.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

import java.io.Serializable;

final class AirSelectCustomHandler extends Handler {
	final AirSelectCustomActivity activity;

	AirSelectCustomHandler(AirSelectCustomActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		DialogHelper.dismissLoadingDialog();
		Bundle data = msg.getData();
		data.getSerializable("pricedetail");
		Intent intent = activity.getIntent();
		// toArray yields an Object[], which is Serializable, so the passengers travel as an array
		// rather than as the collection itself.
		intent.putExtra("PASSENGERS",
				(Serializable) activity.passengers.toArray());
		intent.putExtra("CONTACT", activity.contact);
		// The reply bundle, including "pricedetail", is merged into this screen's own intent, so
		// earlier extras are kept unless a key repeats.
		intent.putExtras(data);
		intent.setClass(activity, AirTravelInfoConfirmActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
