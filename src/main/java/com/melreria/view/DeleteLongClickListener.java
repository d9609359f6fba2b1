/*
 * A long press on the delete key clears both the masked field and the hidden input through
 * clearInput. Returning true consumes the press, so no single delete click follows it.
 */
package com.melreria.view;

import android.view.View;

import com.keyboardassets.res.Ids;

final class DeleteLongClickListener implements View.OnLongClickListener {

    final PasswordKeyboard owner;

    DeleteLongClickListener(PasswordKeyboard softKeyboard) {
        this.owner = softKeyboard;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (view.getId() == Ids.deleteKey) {
            owner.clearInput();
            return true;
        }
        return false;
    }
}
