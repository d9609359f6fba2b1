/*
 * After a reply with arg1 == 1, sends an activated account to the home page and closes the login
 * screen, or shows the activation dialog for an account that is not activated.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;

final class CANLoginHomeHandler extends Handler {
	final CANLoginActivity activity;
	
	CANLoginHomeHandler(CANLoginActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		DialogHelper.dismissLoadingDialog();
		// Any other arg1 only closes the loading dialog, leaving the user on the login screen.
		if (msg.arg1 == 1){
			try {
				if (ApplicationAPI.getSession().isActivated) {										
					Intent intent = new Intent(activity, CANHomePageActivity.class);
					activity.startActivity(intent);
					activity.finish();
				} else {
				    CANHomePageActivity.showActivationDialog(activity);
				}
			} catch (NetworkException e) {
				// A session that cannot be read is only logged, so the user stays on the login
				// screen with no message.
				e.printStackTrace();
			}
		}
		super.handleMessage(msg);
	}

}
