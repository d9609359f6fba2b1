/*
 * Positive button of the splash update dialog. It opens programUrl from the message extras with an
 * ACTION_VIEW intent, then finishes the splash activity.
 */
package com.PriviRen.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

final class SplashPositiveClickListener implements DialogInterface.OnClickListener {
	
	final SplashHandler handler;
	
	private final Bundle extras;
	
	SplashPositiveClickListener(SplashHandler handler,Bundle extras) {
		this.handler = handler;
		this.extras = extras;
	}
	@Override
    public void onClick(DialogInterface dialog, int which) {
		//打开新的apk文件地址
		Uri uri=Uri.parse(extras.getString("programUrl"));
  		Intent intent=new Intent(Intent.ACTION_VIEW, uri);
  		handler.activity.startActivity(intent);
  		// Only the splash activity is finished here, whereas the negative button exits the whole
  		// application.
  		handler.activity.finish();
    }
}
