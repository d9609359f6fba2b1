/*
 * Closes the shared loading dialog; ResultTimerTask posts it to the UI thread.
 */
package com.PriviRen.app.accountrecharge;

import com.PriviRen.apis.DialogHelper;

final class ResultDelayRunnable implements Runnable {
	final ResultTimerTask task;
	ResultDelayRunnable(ResultTimerTask task) {
		this.task = task;
	}
	@Override
	public final void run() {
		DialogHelper.dismissLoadingDialog();
	}
}
