/*
 * Handles the server reply after a frequent passenger is added or edited, and closes the loading
 * dialog first. For an add (type 1), it parses the JSON reply and stores psrid on the activity's
 * passenger before showing the success toast. For an update (type 2), it only shows a toast.
 * Whatever the type, returnResult is called last.
 */
package com.PriviRen.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.airailways.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用旅客编辑页面Handler
 */
final class FrequentAddHandler extends Handler {
	
	final FrequentAddActivity activity;
	
	FrequentAddHandler(FrequentAddActivity activity) {
		this.activity = activity;
	}
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        String response = data.getString("result");
        
        DialogHelper.dismissLoadingDialog();
        
        if (activity.type == 1) {
			try {
				JSONObject object = new JSONObject(response);
				String psrId = object.getString("psrid");
				activity.passenger.setPsrId(psrId);
				ToastUtils.showToast(activity, activity.resources.getString(R.string.frequent_passenger_add_ok));
			} catch (JSONException e) {
				// If the reply lacks psrid or is not valid JSON, the id and the toast are skipped,
				// but control still reaches returnResult.
				e.printStackTrace();
			}
		} else if (activity.type == 2) {
			ToastUtils.showToast(activity, activity.resources.getString(R.string.frequent_passenger_update_ok));
		}
        
        activity.returnResult();
    }
}
