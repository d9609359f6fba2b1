/*
 * On the passenger picker, reloads passengers when a message with what 5 arrives, and closes the
 * loading dialog for every message code.
 */
package com.PriviRen.app;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class SelectCustomHandler extends Handler {
	final SelectCustomActivity activity;
	
	SelectCustomHandler(SelectCustomActivity activity) {
		this.activity = activity;
	}
    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 5) {
            activity.loadPassengers();
        }
        DialogHelper.dismissLoadingDialog();
    }
}
