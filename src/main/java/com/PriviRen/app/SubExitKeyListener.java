/*
 * Key listener for the update dialog raised by SubExitReceiver. It consumes Back by returning
 * true, so that key cannot dismiss the dialog.
 */
package com.PriviRen.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SubExitKeyListener implements DialogInterface.OnKeyListener {

	final SubExitReceiver receiver;
	
	SubExitKeyListener(SubExitReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)return true;
		return false;
    }
}
