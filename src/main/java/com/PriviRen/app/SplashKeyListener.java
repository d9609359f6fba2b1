/*
 * Key listener of the splash update dialog: pressing Back exits the whole application through
 * SplashActivity.exitApplication.
 */
package com.PriviRen.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SplashKeyListener implements DialogInterface.OnKeyListener {
	
	final SplashHandler handler;
	
	SplashKeyListener(SplashHandler handler) {
		this.handler = handler;
	}
	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		SplashActivity.exitApplication(handler.activity);
    	}
		// It returns false even for Back, so the event is not reported as consumed.
		return false;
    }
}
