/*
 * Records that the user has touched the edit field, which FocusChangeListener needs before it
 * opens the keyboard on focus. Returning false lets the field still handle the touch.
 */
package com.melreria.view;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener implements View.OnTouchListener {

    final PasswordKeyboard owner;

    EditTouchListener(PasswordKeyboard softKeyboard) {
        this.owner = softKeyboard;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.owner.userTouched)
            this.owner.userTouched = true;
        return false;
    }
}
