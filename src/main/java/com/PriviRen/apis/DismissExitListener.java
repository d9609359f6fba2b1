/*
 * Clears DialogHelper's exit-dialog flag, so another exit dialog can open, then closes this
 * dialog.
 */
package com.PriviRen.apis;

import android.content.DialogInterface;

final class DismissExitListener implements DialogInterface.OnClickListener{
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogHelper.exitDialogShowing = false;
		dialog.dismiss();
	}
}
