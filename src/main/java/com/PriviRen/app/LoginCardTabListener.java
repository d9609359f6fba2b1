/*
 * Switches the login form to member-card mode: loginType becomes "card", the two tab buttons swap
 * backgrounds, and both input fields are cleared.
 */
package com.PriviRen.app;

import android.view.View;

import com.airailways.app.R;

/**
 * 会员卡登录
 */
final class LoginCardTabListener implements View.OnClickListener {
    final UserLoginActivity activity;

    LoginCardTabListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // loginType is sent as the "type" parameter when the login form is submitted.
        activity.loginType = "card";
        activity.userNameLoginButton.setBackgroundResource(R.drawable.select_n);
        activity.vipCardLoginButton.setBackgroundResource(R.drawable.select_d);
        activity.loginNameEdit.setText("");
        activity.loginPasswordEdit.setText("");
    }
}
