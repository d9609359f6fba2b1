/*
 * Positive button of the update dialog raised by SubExitReceiver. It opens programUrl from the
 * broadcast extras with an ACTION_VIEW intent, then exits the whole application.
 */
package com.PriviRen.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

final class SubExitPositiveClickListener implements DialogInterface.OnClickListener  {
	
	final SubExitReceiver receiver;
	private final Bundle extras;
	
	SubExitPositiveClickListener(SubExitReceiver receiver,Bundle extras) {
		this.receiver = receiver;
		this.extras = extras;
	}
	@Override	
    public void onClick(DialogInterface dialog, int which) {			
		//打开新的apk文件地址
		Uri uri=Uri.parse(extras.getString("programUrl"));
  		Intent intent=new Intent(Intent.ACTION_VIEW, uri);
  		// The viewer is started before exitApplication runs, so the intent is sent while the
  		// activity still exists.
  		receiver.activity.startActivity(intent);
  		
  		//关闭整个APP
		SubExitActivity.exitApplication(receiver.activity);
    }
}
