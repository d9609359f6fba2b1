/*
 * Retry button of a dialog on the order detail page. It calls cancelOrder again, and if that
 * throws NetworkException it shows the login-expired dialog instead.
 */
package com.PriviRen.app;

import android.content.DialogInterface;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;

final class TicketOrderDetailRetryListener implements DialogInterface.OnClickListener {
	
	final TicketOrderDetailActivity activity;
	
	TicketOrderDetailRetryListener(TicketOrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
    	try {
			activity.cancelOrder();
		} catch (NetworkException e) {
			ApplicationAPI.showLoginExpiredDialog(activity);
			return;
		}
    }
}
