/*
 * Key listener for the delete dialog; returning false leaves every key unhandled, so the dialog's
 * default key handling still applies.
 */
package com.PriviRen.app.frequentManage;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DeleteKeyListener implements DialogInterface.OnKeyListener {
	final FrequentInfoMaintainActivity activity;
	
	DeleteKeyListener(FrequentInfoMaintainActivity activity){
		this.activity = activity;
	}
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
	return false;
	}
}
