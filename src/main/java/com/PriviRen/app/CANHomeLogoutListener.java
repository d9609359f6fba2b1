/*
 * Logs the agent out from the home page: cached passengers and the session are cleared, then the
 * login screen opens and the home page finishes.
 */
package com.PriviRen.app;

import android.content.DialogInterface;
import android.content.Intent;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.PassengerCache;

final class CANHomeLogoutListener implements DialogInterface.OnClickListener {
    final CANHomePageActivity activity;

    CANHomeLogoutListener(CANHomePageActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    	PassengerCache.clearPassengers();
        ApplicationAPI.clearSession();
        Intent intent = new Intent(activity, CANLoginActivity.class);
        activity.startActivity(intent);
        // Finishing the home page removes it from the back stack, so Back from the login screen
        // cannot return to it.
        activity.finish();
    }
}
