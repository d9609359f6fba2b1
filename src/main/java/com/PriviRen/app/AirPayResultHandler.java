/*
 * Routes the pay request's reply: the loading dialog always closes, then either the keyboard is
 * hidden and the user stays on the payment screen, or the result screen opens.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class AirPayResultHandler extends Handler {
    final AirPayActivity activity;

    AirPayResultHandler(AirPayActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        DialogHelper.dismissLoadingDialog();
        	Bundle data = msg.getData();
            int result = data.getInt("pay_result");
            // Codes 3001 and 3002 keep the user here with the keyboard hidden; every other
            // pay_result, including a missing one that reads as 0, forwards the whole bundle to
            // AirPayResultActivity.
            if (result == 3001 || result == 3002) {
                activity.keyboard.hide();
            } else {
                Intent intent = activity.getIntent();
                intent.setClass(activity, AirPayResultActivity.class);
                intent.putExtras(data);
                activity.startActivityForResult(intent, 0);
            }
    }
}
