/*
 * Cancel button of a dialog on the order detail page; it does nothing beyond the dialog's own
 * closing.
 */
package com.PriviRen.app;

import android.content.DialogInterface;

final class TicketOrderDetailCancelListener implements DialogInterface.OnClickListener {
	
	final TicketOrderDetailActivity activity;
	
	TicketOrderDetailCancelListener(TicketOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
