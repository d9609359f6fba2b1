/*
 * A timer task that leaves the splash screen by starting CANLoginActivity and finishing the splash
 * activity; it runs on the Timer's thread, not the UI thread.
 */
package com.PriviRen.app;

import android.content.Intent;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
	
	final SplashActivity activity;
	SplashTimerTask(SplashActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		//进入登录界面
		Intent intent = new Intent(activity, CANLoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
