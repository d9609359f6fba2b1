/*
 * Negative button of the splash forced-update dialog; it exits the application for the handler's
 * activity.
 */
package com.PriviRen.app;

import android.content.DialogInterface;

final class SplashNegativeClickListener implements DialogInterface.OnClickListener {

	final SplashHandler handler;
	
	SplashNegativeClickListener(final SplashHandler handler) {
		this.handler = handler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SplashActivity.exitApplication(handler.activity);
	}
}
