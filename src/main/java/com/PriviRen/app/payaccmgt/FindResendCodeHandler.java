/*
 * Handles the resend reply: after dismissing the loading dialog, what 1 toasts success, and any
 * other value stops the countdown that the button tap started.
 */
package com.PriviRen.app.payaccmgt;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class FindResendCodeHandler extends Handler {
    final FindPasswordVerifyDyCodeActivity activity;

    FindResendCodeHandler(FindPasswordVerifyDyCodeActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
      DialogHelper.dismissLoadingDialog();
      if (msg.what == 1) {
        activity.showToast("发送成功");
      } else {
        activity.countdownHelper.stop();
      }
    }
  }
