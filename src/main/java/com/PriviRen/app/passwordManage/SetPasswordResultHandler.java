/*
 * Receives the reply to the pay-password reset sent by ModifyPasswordTask. When what is 1, it
 * dismisses the loading dialog and shows a success dialog. That dialog's OK button, through
 * ResultDialogClickListener, closes SetNewPayPasswordActivity with RESULT_OK. Other values are not
 * handled here.
 */
package com.PriviRen.app.passwordManage;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class SetPasswordResultHandler extends Handler {
    final SetNewPayPasswordActivity activity;

    SetPasswordResultHandler(SetNewPayPasswordActivity setNewPayPasswordActivity) {
        activity = setNewPayPasswordActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            DialogHelper.dismissLoadingDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("设置结果");
            builder.setMessage("新密码设置成功!");
            // The listener is given this handler so it can reach the activity.
            builder.setPositiveButton("确定", new ResultDialogClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
