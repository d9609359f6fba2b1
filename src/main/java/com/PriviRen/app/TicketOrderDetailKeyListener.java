/*
 * Key listener for a dialog on the order detail page that consumes no keys. It always returns
 * false, so Back and other keys keep their default handling.
 */
package com.PriviRen.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class TicketOrderDetailKeyListener implements DialogInterface.OnKeyListener {
	
	final TicketOrderDetailActivity activity;
	
	TicketOrderDetailKeyListener(TicketOrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}
