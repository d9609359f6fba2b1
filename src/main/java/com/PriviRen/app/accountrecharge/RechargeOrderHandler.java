/*
 * Handles the step-one order reply: closes the loading dialog and opens AccountRecharge2Activity
 * with the amount plus every value from the reply bundle, which is where that screen reads its
 * order data.
 */
package com.PriviRen.app.accountrecharge;

import android.content.Intent;
import android.os.Handler;

import com.PriviRen.apis.DialogHelper;

final class RechargeOrderHandler extends Handler {

	final AccountRecharge1Activity activity;

	RechargeOrderHandler(AccountRecharge1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(android.os.Message msg) {

		DialogHelper.dismissLoadingDialog();

		Intent intent = new Intent();
		intent.setClass(activity, AccountRecharge2Activity.class);
		intent.putExtra("AMOUNT", activity.amount);
		intent.putExtras(msg.getData());
		activity.startActivityForResult(intent, 0);

		super.handleMessage(msg);
	};
}
