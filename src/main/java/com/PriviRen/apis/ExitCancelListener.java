/*
 * Cancel listener for a dialog that resets the static DialogHelper.exitDialogShowing flag to
 * false.
 */
package com.PriviRen.apis;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnCancelListener{
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Touching outside the exit dialog cancels it; it can be opened again.
		DialogHelper.exitDialogShowing = false;
	}
}
