/*
 * Handles the expired-login dialog's button: it opens CANLoginActivity from the stored activity,
 * then finishes that activity so it is removed from the back stack.
 */
package com.PriviRen.apis;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.PriviRen.app.CANLoginActivity;

final class LoginRedirectListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    LoginRedirectListener(Activity activity) {
        this.activity = activity;
    }

    final public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, CANLoginActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
