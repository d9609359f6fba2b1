/*
 * Gives the secure keyboard's key background and the images of its mode and switch keys named
 * constants. Each holds the app's generated R.drawable id, so keyboard code reads these rather
 * than R directly.
 */
package com.keyboardassets.res;

import com.airailways.app.R;

/**
 * Drawables of the secure keyboard's keys.
 */
public final class Drawables {
    public static final int keyBackground = R.drawable.keyboard_key_bg;
    public static final int modeLower = R.drawable.keyboard_mode_lower;
    public static final int modeUpper = R.drawable.keyboard_mode_upper;
    public static final int modeSymbols = R.drawable.keyboard_mode_symbols;
    public static final int modeMoreSymbols = R.drawable.keyboard_mode_more_symbols;
    public static final int switchSymbols = R.drawable.keyboard_switch_symbols;
    public static final int switchLetters = R.drawable.keyboard_switch_letters;
}
