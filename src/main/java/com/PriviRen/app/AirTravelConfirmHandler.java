package com.PriviRen.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.model.TicketOrder;

final class AirTravelConfirmHandler extends Handler{
	final AirTravelInfoConfirmActivity activity;
	
	AirTravelConfirmHandler(AirTravelInfoConfirmActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * On what == 1 the created order is sent under the "CABIN_CODE" key to AirOrderInfoActivity, on
	 * a copy of this screen's intent, whose CABIN_CODE stays the cabin code; the dialog is dismissed
	 * on every message.
	 */
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			TicketOrder order = (TicketOrder) msg.getData().getSerializable(
					"ORDER");
			Intent intent = new Intent(activity.getIntent()).putExtra(
					"CABIN_CODE", order);
			intent.setClass(activity, AirOrderInfoActivity.class);
			activity.startActivityForResult(intent, 0);
		} 
		DialogHelper.dismissLoadingDialog();
	}

}
