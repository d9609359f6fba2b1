/*
 * Handles the verification reply for FindPayPasswordActivity. When what is 1, it restores the
 * countdown's first format, stops the countdown and opens SetNewPayPasswordActivity with the
 * sendId. Any other value only dismisses the loading dialog.
 */
package com.PriviRen.app.passwordManage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class VerifyCodeHandler extends Handler {
    final FindPayPasswordActivity activity;

    VerifyCodeHandler(FindPayPasswordActivity findPayPasswordActivity) {
        activity = findPayPasswordActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        DialogHelper.dismissLoadingDialog();
        if (message.what == 1) {
            activity.countDownTimer.setFormat("重新获取(%s)", "获取验证码");
            activity.countDownTimer.stop();
            Intent intent = new Intent();
            intent.setClass(activity, SetNewPayPasswordActivity.class);
            intent.putExtra("SEND_ID", activity.sendId);
            // requestCode 0 routes the result, RESULT_OK or 18, back to
            // FindPayPasswordActivity.onActivityResult.
            activity.startActivityForResult(intent, 0);
        }
    }
}
