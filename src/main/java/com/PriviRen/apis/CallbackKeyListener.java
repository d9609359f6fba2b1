/*
 * Dialog key listener that starts the given request on back-key events when one was supplied, then
 * returns false so the dialog still handles the key.
 */
package com.PriviRen.apis;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.PriviRen.request.ApiRequest;

final class CallbackKeyListener implements DialogInterface.OnKeyListener{
	private final ApiRequest callback;
	
	CallbackKeyListener(ApiRequest callback) {
		this.callback = callback;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(this.callback != null)	this.callback.start();
		}
		return false;
	}
}
