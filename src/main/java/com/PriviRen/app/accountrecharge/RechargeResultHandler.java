/*
 * Handles the recharge reply for AccountRecharge2Activity. Results 3001 and 3002 clear the
 * password keyboard and keep the user on that screen, while any other code opens
 * AccountRechargeResultActivity with the reply and the amount.
 */
package com.PriviRen.app.accountrecharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

final class RechargeResultHandler extends Handler {

	final AccountRecharge2Activity activity;

	RechargeResultHandler(AccountRecharge2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(android.os.Message msg) {

		Bundle bundle = msg.getData();
		int rechargeResult = bundle.getInt("recharge_result");

		if (rechargeResult == 3001) {
			activity.passwordKeyboard.clearInput();
		} else if (rechargeResult == 3002) {
			activity.passwordKeyboard.clearInput();
		} else {
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.putExtra("charge_amount", activity.amount);
			intent.setClass(activity, AccountRechargeResultActivity.class);
			activity.startActivityForResult(intent, 0);
		}
		super.handleMessage(msg);
	}
}
