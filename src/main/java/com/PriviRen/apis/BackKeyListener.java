package com.PriviRen.apis;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.PriviRen.request.ApiRequest;

//返回按钮监听器
final class BackKeyListener implements DialogInterface.OnKeyListener {

	private final ApiRequest request;

	BackKeyListener(ApiRequest paramApiRequest) {
		request = paramApiRequest;
	}

	@Override
	public final boolean onKey(DialogInterface paramDialogInterface,
			int paramInt, KeyEvent paramKeyEvent) {
		// Key code 4 is KEYCODE_BACK; with a request set, pressing back starts it.
		if (paramInt == 4 && request != null) {
			request.start();
		}
		// Returns false so the dialog still handles the key itself.
		return false;
	}
}
