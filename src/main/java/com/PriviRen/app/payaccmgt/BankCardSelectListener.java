/*
 * On click, stores the clicked view's Integer tag as the card index to delete, then asks the
 * activity to confirm deleting that index.
 */
package com.PriviRen.app.payaccmgt;

import android.view.View;

final class BankCardSelectListener implements View.OnClickListener {
    final BankCardManagementActivity activity;

    BankCardSelectListener(BankCardManagementActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public final void onClick(View view) {
	      activity.deleteIndex = (Integer)view.getTag();
	      activity.showDeleteConfirm(this.activity.deleteIndex);
		
	}
}
