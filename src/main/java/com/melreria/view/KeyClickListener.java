/*
 * Handles a character key by inserting an asterisk at the field's cursor. The real character, read
 * from the label of the button whose index equals the view id, is appended to the owner's hidden
 * input.
 */
package com.melreria.view;

import android.view.View;

final class KeyClickListener  implements View.OnClickListener{

    final PasswordKeyboard owner;

    KeyClickListener(PasswordKeyboard passwordKeyboard) {
        this.owner = passwordKeyboard;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.targetEdit == null)
            throw new NullPointerException("medit can't be null!");
        
        // editable is cached on the owner because the delete key and clearInput reuse it.
        this.owner.editable = this.owner.targetEdit.getText();
        this.owner.selectionStart = this.owner.targetEdit.getSelectionStart();
        // With maxLength 16, a 17th press changes nothing; a maxLength of zero or less blocks
        // every key.
        if ((this.owner.maxLength > 0)
                && (this.owner.input.length() < this.owner.maxLength)) {
            this.owner.editable.insert(this.owner.selectionStart, "*");
            this.owner.input = new StringBuilder(
                    String.valueOf(this.owner.input)).append(
                    owner.keyButtons[view.getId()].getText())
                    .toString();
        }
    }
}
