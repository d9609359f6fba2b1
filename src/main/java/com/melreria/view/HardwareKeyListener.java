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
            // 4 is KEYCODE_BACK; the first press closes a shown keyboard, otherwise back is
            // handled as usual.
            if ((keyCode == 4) && (keyEvent.getRepeatCount() == 0)) {
                if (this.owner.isShown()) {
                    this.owner.hide();
                    return true;
                }
                return false;
            }
            break;
        // System keys such as home, call, volume, power, camera, menu and search pass through;
        // every other key is consumed so none can type into the field.
        case 3:
        case 5:
        case 6:
        case 24:
        case 25:
        case 26:
        case 27:
        case 64:
        case 65:
        case 79:
        case 80:
        case 82:
        case 84:
            return false;
        }
        return true;
    }
}
