/*
 * Opens the password keyboard each time the masked field is clicked; show does nothing if the
 * keyboard is already visible.
 */
package com.melreria.view;

import android.view.View;

final class EditClickListener  implements View.OnClickListener{

    final PasswordKeyboard owner;

    EditClickListener(PasswordKeyboard softKeyboard) {
        this.owner = softKeyboard;
    }

    @Override
    public final void onClick(View view) {
        this.owner.show();
    }
}
