/*
 * Opens the password recovery screen from login; the login screen is not finished, so Back returns
 * to it.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.view.View;

/**
 * 忘记密码
 */
final class LoginToPasswordListener implements View.OnClickListener {
    final UserLoginActivity activity;

    LoginToPasswordListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(activity, GetPasswordActivity.class);
        activity.startActivity(intent);
    }
}
