/*
 * Confirm button of the delete dialog, holding the full-list index that onDeleteClick chose.
 */
package com.PriviRen.app.frequentManage;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final FrequentInfoMaintainActivity activity;
	
	private final int index;

	DeleteConfirmListener(FrequentInfoMaintainActivity activity,final int index){
		 this.activity = activity;
		 this.index = index;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which){
	// Cleared because onDeleteFinished shows the full list again, after which row tags map
	// straight to list indexes.
	activity.filtering = false;
	activity.deletePassenger(index);
	}
}
