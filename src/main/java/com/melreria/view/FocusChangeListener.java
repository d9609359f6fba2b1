/*
 * When the field gains focus after a user touch, shows the password keyboard and hides the system
 * soft keyboard for that field's window. Any loss of focus, or focus gained with no earlier touch,
 * hides the password keyboard instead.
 */
package com.melreria.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class FocusChangeListener implements View.OnFocusChangeListener {

    final PasswordKeyboard owner;

    FocusChangeListener(PasswordKeyboard passwordKeyboard) {
        this.owner = passwordKeyboard;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if ((hasFocus) && (owner.userTouched)) {            
            owner.show();
            ((InputMethodManager) owner.targetEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(owner.targetEdit.getWindowToken(), 0);
        } else{
            owner.hide();
        }       
    }
}
