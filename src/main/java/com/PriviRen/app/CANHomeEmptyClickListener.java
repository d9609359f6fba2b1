/*
 * A dialog button handler for the home page that takes no action on click, whichever button was
 * pressed.
 */
package com.PriviRen.app;

import android.content.DialogInterface;

final class CANHomeEmptyClickListener implements DialogInterface.OnClickListener {
    final CANHomePageActivity activity;

    CANHomeEmptyClickListener(CANHomePageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing...
    }
}
