/*
 * Validates the login form and sends a "user.login" request with the name, the password and the
 * current loginType, with a loading dialog shown while it runs. The trimmed, lower-cased name and
 * the password are stored on the activity before any check.
 */
package com.PriviRen.app;

import android.view.View;
import android.widget.Toast;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.LogonRequest;
import com.airailways.app.R;

import java.util.HashMap;

/**
 * 登录提交
 */
final class LoginSubmitListener implements View.OnClickListener {
    final UserLoginActivity activity;

    LoginSubmitListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The name is lower-cased and trimmed, e.g. "  Agent01 " becomes "agent01"; the password
        // is kept exactly as typed.
        activity.enteredName = activity.loginNameEdit.getText().toString().toLowerCase()
                .trim();
        activity.enteredPassword = activity.loginPasswordEdit.getText().toString();
        
        // A blank name is checked first; a password of only spaces is rejected, but one with
        // surrounding spaces is sent with them.
        if (null == activity.enteredName || activity.enteredName.trim().length() == 0) {
            Toast.makeText(activity, R.string.user_login_name_null, 3000).show();
        } else if (null == activity.enteredPassword || activity.enteredPassword.trim().length() == 0) {
            Toast.makeText(activity, R.string.user_login_pw_null, 3000).show();
        } else {
            ApiRequest request = new LogonRequest(activity);
            HashMap<String, String> command = new HashMap<String, String>();
            // The dialog is built with the request and shown before execute is called.
            activity.progressDialog = DialogHelper.showLoadingDialog(activity, request, R.string.user_login_loading);
            activity.progressDialog.show();
            command.put("method", "user.login"); // 调用方法
            command.put("username", activity.enteredName);
            command.put("password", activity.enteredPassword);
            command.put("type", activity.loginType);
            request.execute(command);
        }
    }
}
