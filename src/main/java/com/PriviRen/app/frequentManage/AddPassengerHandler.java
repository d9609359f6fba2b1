/*
 * Handles the server reply to a passenger add or update that FrequentAddActivity sends. It closes
 * the loading dialog, and for an add it stores the returned psrid on the activity's passenger and
 * shows a success toast. It then hands the passenger back to the caller.
 */
package com.PriviRen.app.frequentManage;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.airailways.app.R;

import org.json.JSONException;
import org.json.JSONObject;

final class AddPassengerHandler extends Handler{
	final FrequentAddActivity activity;

	AddPassengerHandler(FrequentAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		String jString = msg.getData().getString("result");

		DialogHelper.dismissLoadingDialog();
		if (activity.mode == 1) {
			try {
				JSONObject jsonObj = new JSONObject(jString);
				String psrId = jsonObj.getString("psrid");
				activity.passenger.setPsrId(psrId);
				ToastUtils.showToast(activity, activity.resources
						.getString(R.string.frequent_passenger_add_ok));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (activity.mode == 2) {
			ToastUtils.showToast(activity, activity.resources
					.getString(R.string.frequent_passenger_update_ok));
		}
		// This also runs when the reply fails to parse, so an added passenger comes back without
		// the psrid from the reply.
		activity.returnPassengerResult();
		
	}
}
