/*
 * Decides which hardware keys reach the edit field. Listed system keys such as home, call, volume,
 * power and menu return false and pass on as usual. A first back press closes a visible keyboard.
 * Every other key returns true and is consumed, so it cannot type into the field.
 */
package com.melreria.view;

import android.view.KeyEvent;
import android.view.View;

final class HardwareKeyListener implements View.OnKeyListener {

    final PasswordKeyboard owner;

    HardwareKeyListener(PasswordKeyboard softKeyboard) {
        this.owner = softKeyboard;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
        default:
            // The first back press closes a shown keyboard, otherwise back is handled as usual.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0)) {
                if (this.owner.isShown()) {
                    this.owner.hide();
                    return true;
                }
                return false;
            }
            // Keys not listed, including repeated back presses, end here and are consumed.
            break;
        case KeyEvent.KEYCODE_HOME:
        case KeyEvent.KEYCODE_CALL:
        case KeyEvent.KEYCODE_ENDCALL:
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_POWER:
        case KeyEvent.KEYCODE_CAMERA:
        case KeyEvent.KEYCODE_EXPLORER:
        case KeyEvent.KEYCODE_ENVELOPE:
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_FOCUS:
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_SEARCH:
            return false;
        }
        return true;
    }
}
