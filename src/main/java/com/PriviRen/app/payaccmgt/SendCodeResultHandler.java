/*
 * Handles the first-send reply for the activation flow: on what 1 the String obj becomes sendId,
 * which later resends and verification use; otherwise countdownTimer stops.
 */
package com.PriviRen.app.payaccmgt;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class SendCodeResultHandler extends Handler {
    final ActivateAccountVerifyDynCodeActivity activity;

    SendCodeResultHandler(ActivateAccountVerifyDynCodeActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
      DialogHelper.dismissLoadingDialog();
      if (msg.what == 1) {
        activity.sendId = (String) msg.obj;
        activity.showToast("发送成功");
      } else {
        activity.countdownTimer.stop();
      }
    }
  }
