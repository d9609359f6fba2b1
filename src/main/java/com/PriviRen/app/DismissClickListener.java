/*
 * Dismisses a dialog when any of its buttons is clicked.
 */
package com.PriviRen.app;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
