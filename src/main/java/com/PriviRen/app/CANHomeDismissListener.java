/*
 * A dialog button handler that just dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.PriviRen.app;

import android.content.DialogInterface;

final class CANHomeDismissListener implements DialogInterface.OnClickListener {
    final CANHomePageActivity activity;

    CANHomeDismissListener(CANHomePageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
