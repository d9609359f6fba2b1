/*
 * Click handler for the change-password button. It reads the three fields from
 * ChangePasswordActivity, checks them in order and stops at the first failure with a toast. It
 * then builds a user.pwd.change request carrying the session's login name, the old password and
 * the new password, and runs it behind a loading dialog.
 */
package com.PriviRen.app.passwordManage;

import android.view.View;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.ChangePasswordRequest;
import com.airailways.app.R;

import java.util.HashMap;
import java.util.Map;

final class ChangePasswordClickListener implements View.OnClickListener{
    final ChangePasswordActivity activity;

    ChangePasswordClickListener(ChangePasswordActivity changePasswordActivity) {
        activity = changePasswordActivity;
    }
    @Override
    public final void onClick(View view) {
        // The old password only has to be nonblank here.
        String oldPassword = activity.oldPasswordEdit.getText().toString();
        if ((oldPassword == null) || (oldPassword.trim().length() == 0))
            Toast.makeText(activity, R.string.user_change_passwrod_oldpassword, 3000).show();
        else {
            // Stored on the activity rather than in a local, so it stays reachable after this
            // click returns.
            activity.newPassword = activity.newPasswordEdit.getText().toString();
            if ((activity.newPassword == null) || (activity.newPassword.trim().length() == 0)) {
                Toast.makeText(activity, R.string.user_change_passwrod_newpassword, 3000).show();
                return;
            }
            // The format rules are in ApplicationAPI.isValidPassword6To15. This check runs before
            // the confirmation checks, so a bad new password is reported even when the
            // confirmation is empty.
            if (!ApplicationAPI.isValidPassword6To15(activity.newPassword)) {
                Toast.makeText(activity, R.string.user_change_passwrod_format_error, 3000).show();
                return;
            }
            String confirmPassword = activity.confirmPasswordEdit.getText().toString();
            if ((confirmPassword == null) || (confirmPassword.trim().length() == 0)) {
                Toast.makeText(activity, R.string.user_change_passwrod_confirmpassword, 3000).show();
                return;
            }
            // Compared exactly and untrimmed, so "abc123 " and "abc123" count as different.
            if (!activity.newPassword.equals(confirmPassword)) {
                Toast.makeText(activity, R.string.user_change_passwrod_confirmpassword_error, 3000).show();
                return;
            }
            try
            {
                // Read first inside the try, so an expired session throws before any request or
                // dialog is created.
                String userName = ApplicationAPI.getSession().logName;
                ApiRequest requestTask = new ChangePasswordRequest(activity);
                Map<String, String> postMap = new HashMap<String, String>();
                // The dialog is bound to requestTask and shown before execute, so it covers the
                // whole call; onPasswordChanged dismisses it.
                activity.progressDialog  = DialogHelper.showLoadingDialog(
                        activity, requestTask, R.string.user_change_passwrod_loading);
                activity.progressDialog.show();
                postMap.put("method", "user.pwd.change");
                postMap.put("username", userName);
                postMap.put("password", oldPassword);
                postMap.put("new_passwd", activity.newPassword);
                requestTask.execute(postMap);
            }
            catch (NetworkException e)
            {
                ApplicationAPI.showLoginExpiredDialog(activity);
            }
        }
    }
}
