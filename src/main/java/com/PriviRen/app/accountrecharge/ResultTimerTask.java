/*
 * Runs on the Timer's thread and hands the dialog dismissal to the activity's UI thread.
 */
package com.PriviRen.app.accountrecharge;

import java.util.TimerTask;

final class ResultTimerTask extends TimerTask {
    final AccountRechargeResultActivity activity;
	ResultTimerTask(AccountRechargeResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.runOnUiThread(new ResultDelayRunnable(this));
	}
}
