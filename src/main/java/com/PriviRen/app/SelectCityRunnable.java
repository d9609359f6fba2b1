package com.PriviRen.app;

/**
 * A runnable that hides the city page's position label by calling hidePositionLabel.
 */
final class SelectCityRunnable implements Runnable {
	
	final SelectCityActivity activity;
	
	SelectCityRunnable(SelectCityActivity activity) {
		this.activity = activity;
	}
	@Override
    public void run() {
        activity.hidePositionLabel();
    }
}
