package com.PriviRen.app;

/**
 * A runnable that hides the passenger picker's position label by calling hidePositionLabel.
 */
final class SelectCustomRunnable implements Runnable {
	final SelectCustomActivity activity;
	
	SelectCustomRunnable(SelectCustomActivity activity) {
		this.activity = activity;
	}
	public void run() {
        activity.hidePositionLabel();
	}
}
