/*
 * Gives the secure keyboard layout's views named constants: the frame, container, key preview,
 * three key rows and the mode, switch, delete and close keys. Each holds the app's generated R.id
 * value.
 */
package com.keyboardassets.res;

import com.airailways.app.R;

/**
 * View ids of the secure keyboard layout.
 */
public final class Ids {
    public static final int keyboardFrame = R.id.keyboard_frame;
    public static final int keyboardContainer = R.id.keyboard_container;
    public static final int keyPreview = R.id.key_preview;
    public static final int keyRowFirst = R.id.key_row_first;
    public static final int keyRowSecond = R.id.key_row_second;
    public static final int keyRowThird = R.id.key_row_third;
    public static final int modeKey = R.id.key_mode;
    public static final int switchKey = R.id.key_switch;
    public static final int deleteKey = R.id.key_delete;
    public static final int closeKey = R.id.key_close;
}
