/*
 * Toggles the activity's rememberPassword flag on each click, showing checked_d when it turns on
 * and checked_n when it turns off.
 */
package com.PriviRen.app;

import android.view.View;

import com.airailways.app.R;

/**
 * 记住密码事件
 */
final class RememberPasswordToggleListener implements View.OnClickListener {
    final UserLoginActivity activity;

    RememberPasswordToggleListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The background changes together with the flag, so the button's look matches
        // rememberPassword after each click.
        if (activity.rememberPassword) {
            activity.rememberPasswordButton.setBackgroundResource(R.drawable.checked_n);
            activity.rememberPassword = false;
        } else {
            activity.rememberPasswordButton.setBackgroundResource(R.drawable.checked_d);
            activity.rememberPassword = true;
        }
    }
}
