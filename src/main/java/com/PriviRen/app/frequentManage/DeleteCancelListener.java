/*
 * Cancel button of the delete confirmation dialog; it does nothing, so the dialog only closes and
 * the passenger stays.
 */
package com.PriviRen.app.frequentManage;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener{
	final FrequentInfoMaintainActivity activity;
	
	DeleteCancelListener(FrequentInfoMaintainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which){
	}
}
