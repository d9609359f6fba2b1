/*
 * Handles the reply to the first SMS send from FindPayPasswordActivity. It dismisses the loading
 * dialog. When what is 1, it stores message.obj as sendId, which switches later sends to resend
 * and allows the next step; otherwise it stops the countdown.
 */
package com.PriviRen.app.passwordManage;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class SmsSentHandler extends Handler {
    final FindPayPasswordActivity activity;

    SmsSentHandler(FindPayPasswordActivity findPayPasswordActivity) {
        activity = findPayPasswordActivity;
    }
    @Override
    public final void handleMessage(Message message) {
        DialogHelper.dismissLoadingDialog();
        if (message.what == 1) {
            // On success the message must carry the id as a String, or this cast fails.
            activity.sendId = (String)message.obj;
            activity.showToast("发送成功");
        }
        else {
            activity.countDownTimer.stop();
        }
    }
}
