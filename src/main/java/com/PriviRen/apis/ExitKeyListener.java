/*
 * Clears the exit-dialog flag on any key event and returns false, so the dialog still processes
 * the key normally.
 */
package com.PriviRen.apis;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ExitKeyListener implements DialogInterface.OnKeyListener{

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		DialogHelper.exitDialogShowing = false;
		return false;
	}
}
