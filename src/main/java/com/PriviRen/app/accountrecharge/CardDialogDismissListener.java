/*
 * Cancels AccountRecharge2Activity's confirm task, with interruption, whenever the recharge
 * loading dialog is dismissed; with no task yet it does nothing.
 */
package com.PriviRen.app.accountrecharge;

import android.content.DialogInterface;

final class CardDialogDismissListener implements DialogInterface.OnDismissListener {
	final AccountRecharge2Activity activity;
	CardDialogDismissListener(AccountRecharge2Activity activity) {
		this.activity = activity;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (activity.confirmTask != null) {
			activity.confirmTask.cancel(true);
		}
	}
}
