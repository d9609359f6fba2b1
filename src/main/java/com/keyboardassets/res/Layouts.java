/*
 * Holds the secure keyboard's layout id from the app's R class.
 */
package com.keyboardassets.res;

import com.airailways.app.R;

/**
 * Layout of the secure keyboard.
 */
public final class Layouts {
    public static final int keyboard = R.layout.secure_password_keyboard;
}
