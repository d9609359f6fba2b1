/*
 * Cancels the activity's pay task when its dialog is dismissed.
 */
package com.PriviRen.app;

import android.content.DialogInterface;

final class AirPayDismissListener implements DialogInterface.OnDismissListener {
	final AirPayActivity activity;

	AirPayDismissListener(AirPayActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss(DialogInterface dialog) {
		// A null payTask is skipped, so dismissing works before any task exists.
		if (activity.payTask != null) {
			activity.payTask.cancel(true);
		}
	}
}
