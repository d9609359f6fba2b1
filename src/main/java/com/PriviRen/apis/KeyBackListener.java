package com.PriviRen.apis;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyBackListener implements DialogInterface.OnKeyListener {
    // Consumes the back key so the dialog cannot be dismissed with it.
    final public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, and every other key is left to the dialog.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
