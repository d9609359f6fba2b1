/*
 * Handles the first-send reply: on what 1 the message's String obj becomes sendId, which later
 * taps use to resend and to verify; otherwise the countdown stops.
 */
package com.PriviRen.app.payaccmgt;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class FindSendCodeHandler extends Handler {
    final FindPasswordVerifyDyCodeActivity activity;

    FindSendCodeHandler(FindPasswordVerifyDyCodeActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
      DialogHelper.dismissLoadingDialog();
      if (msg.what == 1) {
        activity.sendId = (String) msg.obj;
        activity.showToast("发送成功");
      } else {
        activity.countdownHelper.stop();
      }
    }
  }
