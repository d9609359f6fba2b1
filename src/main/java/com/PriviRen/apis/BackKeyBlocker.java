/*
 * Dialog key listener that consumes the back key so it cannot close the dialog, and passes every
 * other key on.
 */
package com.PriviRen.apis;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyBlocker implements DialogInterface.OnKeyListener{
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return false;
		}
	}
}
