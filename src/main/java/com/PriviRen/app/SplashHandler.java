/*
 * On the splash screen, a message with what 0 shows a forced-update dialog built from the message
 * data. updateInfo becomes the dialog text. The negative button and the Back key exit the app, and
 * the positive button opens programUrl. Other message codes are ignored.
 */
package com.PriviRen.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	
	final SplashActivity activity;
	
	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            	Bundle extras=msg.getData();
            	//强制更新
            	AlertDialog.Builder builder=new AlertDialog.Builder(activity);
    			builder.setTitle("\u9359\u6220\u5e47\u93c2\u626e\u5897\u93c8\ufffd\u93ae\u3129\u6e36\u7455\u4f79\u6d3f\u93c2\u677f\u6097\u93b5\u5d85\u5f72\u6d60\u30e7\u6237\u7f01\ue15d\u5a07\u9422\u3123\ufffd");
    			builder.setMessage(extras.getString("updateInfo"));
    			builder.setNegativeButton("\u95ab\ufffd\u56ad", new SplashNegativeClickListener(this));
    			// The same extras bundle is handed to the positive listener, which reads
    			// programUrl from it when the button is pressed.
    			builder.setPositiveButton(activity.getString(android.R.string.ok), new SplashPositiveClickListener(this,extras));
    			
    			builder.setOnKeyListener(new SplashKeyListener(this));
    			builder.create().show();//显示对话框     			
            	break;
            default:
                break;
        }
        super.handleMessage(msg);

    }
}
