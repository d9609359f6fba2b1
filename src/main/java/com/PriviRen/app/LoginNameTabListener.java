/*
 * Switches the login form to user-name mode, mirroring the card tab: loginType becomes "name", the
 * tab backgrounds swap the other way, and both fields are cleared.
 */
package com.PriviRen.app;

import android.view.View;

import com.airailways.app.R;

/**
 * 用户名登录
 */
final class LoginNameTabListener implements View.OnClickListener {
    final UserLoginActivity activity;

    LoginNameTabListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.loginType = "name";
        activity.userNameLoginButton.setBackgroundResource(R.drawable.select_d);
        activity.vipCardLoginButton.setBackgroundResource(R.drawable.select_n);
        // Clearing both fields keeps values typed for one mode from being submitted under the
        // other.
        activity.loginNameEdit.setText("");
        activity.loginPasswordEdit.setText("");
    }
}
