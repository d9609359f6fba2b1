/*
 * On confirm, clears the exit-dialog flag, broadcasts an "EXIT_APPLICATION" intent from the stored
 * activity for any registered receivers, then clears the session through ApplicationAPI.
 */
package com.PriviRen.apis;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ExitConfirmListener implements DialogInterface.OnClickListener{
	
	private final Activity activity;
	ExitConfirmListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogHelper.exitDialogShowing = false;
		Intent exitIntent = new Intent("EXIT_APPLICATION");
		activity.sendBroadcast(exitIntent);
		
		ApplicationAPI.clearSession();
	}
}
