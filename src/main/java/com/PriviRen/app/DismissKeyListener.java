/*
 * Dismisses a dialog on any key event, whatever the key or action.
 */
package com.PriviRen.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener implements DialogInterface.OnKeyListener {
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        dialog.dismiss();
        // Returning true marks the event handled, so the key is not processed further.
        return true;
    }
}
