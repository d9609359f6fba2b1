/*
 * Opens the registration screen from login; the login screen is not finished, so Back returns to
 * it.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.view.View;

/**
 * 用户注册
 */
final class LoginToRegisterListener implements View.OnClickListener {
    final UserLoginActivity activity;

    LoginToRegisterListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(activity, UserRegisterActivity.class);
        activity.startActivity(intent);
    }
}
