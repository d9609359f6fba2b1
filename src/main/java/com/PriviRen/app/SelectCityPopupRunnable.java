/*
 * Adds the activity's position label to the window as a floating overlay, and marks the activity
 * as resumed first.
 */
package com.PriviRen.app;

import android.graphics.PixelFormat;
import android.view.WindowManager;

final class SelectCityPopupRunnable implements Runnable {
	
	final SelectCityActivity activity;
	
	SelectCityPopupRunnable(SelectCityActivity activity) {
		this.activity = activity;
	}
	@Override
    public void run() {
		activity.resumed = true;
		// The window wraps its content, is application-level, and is neither focusable nor
		// touchable, so keys and touches still reach the list underneath. It is translucent so its
		// pixels can be see-through. The flags can be joined with + because they are distinct
		// bits.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE + WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
		activity.windowManager.addView(activity.positionLabel, lp);
    }
}
