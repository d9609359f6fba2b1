/*
 * Validates the old, new and confirm password fields of ChangePasswordActivity in order and, if
 * all pass, sends a user.pwd.change request with the session's login name. Each failed check shows
 * a toast and stops, so at most one message appears per click and nothing is sent. The new
 * password is written to the activity's password field before it is checked. The loading dialog is
 * stored in the activity's progressDialog, so both are state this listener shares with the
 * activity.
 */
package com.PriviRen.app;

import android.view.View;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.ChangePasswordRequest;
import com.airailways.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码修改按钮点击监听器
 */
final class ChangePasswordClickListener implements View.OnClickListener {

    private final ChangePasswordActivity activity;

    ChangePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // 判断原密码
        final String oldPwd = activity.oldPasswordEdit.getText().toString();
        // A value of only spaces counts as empty, but a non-blank value is used untrimmed, so "
        // abc123" keeps its leading space when sent.
        if (oldPwd == null || oldPwd.trim().length() == 0) {
            Toast.makeText(activity,
                    R.string.user_change_passwrod_oldpassword, 3000).show();
            return;
        }

        // 判断新密码
        activity.password = activity.newPasswordEdit.getText().toString();
        if (activity.password == null
                || activity.password.trim().length() == 0) {
            Toast.makeText(activity,
                    R.string.user_change_passwrod_newpassword, 3000).show();
            return;
        }

        // 检查新密码输入
        if (!ApplicationAPI.isValidPassword6To15(activity.password)) {
            Toast.makeText(activity,
                    R.string.user_change_passwrod_format_error, 3000).show();
            return;
        }

        // 判断确认密码
        final String repeatPwd = activity.confirmPasswordEdit.getText().toString();
        if (repeatPwd == null
                || repeatPwd.trim().length() == 0) {
            Toast.makeText(activity,
                    R.string.user_change_passwrod_confirmpassword, 3000).show();
            return;
        }

        // 比较新密码和确认密码
        if (!activity.password.equals(repeatPwd)) {
            Toast.makeText(activity,
                    R.string.user_change_passwrod_confirmpassword_error, 3000)
                    .show();
            return;
        }

        //得到用户名
        String username = null;
        // A NetworkException while reading the session shows the login-expired dialog and returns
        // before any dialog or request is created.
        try {
            username = ApplicationAPI.getSession().logName;
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(activity);
            return;
        }

        final ChangePasswordRequest request = new ChangePasswordRequest(
                activity);
        final Map params = new HashMap();

        // The request is passed to the loading dialog before it is executed, and the dialog is
        // shown before the call that sends it.
        activity.progressDialog = DialogHelper.showLoadingDialog(activity,
                request, R.string.user_change_passwrod_loading);
        activity.progressDialog.show();

        params.put("method", "user.pwd.change");	
        params.put("username", username);
        params.put("password", oldPwd);
        params.put("new_passwd", activity.password);

        request.execute(params);

    }
}
