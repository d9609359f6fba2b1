/*
 * Negative button of the update dialog raised by SubExitReceiver; it exits the whole application
 * for the receiver's activity.
 */
package com.PriviRen.app;

import android.content.DialogInterface;

final class SubExitNegativeClickListener implements DialogInterface.OnClickListener {

	final SubExitReceiver receiver;
	
	SubExitNegativeClickListener(final SubExitReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		SubExitActivity.exitApplication(receiver.activity);
	}
}
