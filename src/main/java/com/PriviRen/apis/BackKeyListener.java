/*
 * Key listener for a dialog that, on the back key, starts the ApiRequest it was built with.
 */
package com.PriviRen.apis;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.PriviRen.request.ApiRequest;

//返回按钮监听器
final class BackKeyListener implements DialogInterface.OnKeyListener {

	private final ApiRequest request;

	BackKeyListener(ApiRequest request) {
		this.request = request;
	}

	@Override
	public final boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		// With a request set, pressing back starts it.
		if (keyCode == KeyEvent.KEYCODE_BACK && request != null) {
			request.start();
		}
		// Returning false leaves the event unconsumed, so the dialog still handles back itself.
		return false;
	}
}
