/*
 * Handles the reply to a resend request from FindPayPasswordActivity. It dismisses the loading
 * dialog, shows a toast when what is 1, and otherwise stops the countdown started by the send
 * click.
 */
package com.PriviRen.app.passwordManage;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class ResendCodeHandler extends Handler {
    final FindPayPasswordActivity activity;

    ResendCodeHandler(FindPayPasswordActivity findPayPasswordActivity) {
        activity = findPayPasswordActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        DialogHelper.dismissLoadingDialog();
        // sendId is left unchanged in both cases.
        if (message.what == 1) {
            activity.showToast("发送成功");
        }
        else {
            activity.countDownTimer.stop();
        }
    }
}
