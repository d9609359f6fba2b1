/*
 * Cancels login: the screen finishes and returns result code 4 with an empty intent to whoever
 * started it for a result.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.view.View;

/**
 * 登录取消事件
 */
final class LoginCancelListener implements View.OnClickListener {
    final UserLoginActivity activity;

    LoginCancelListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent intent = new Intent();
        activity.setResult(4, intent);
        activity.finish();
    }
}
