/*
 * After the SMS code is verified with what 1, opens ActivateAccountPasswordActivity carrying
 * sendId as SEND_ID; any other value only dismisses the loading dialog.
 */
package com.PriviRen.app.payaccmgt;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class VerifyCodeNextHandler extends Handler {
    final ActivateAccountVerifyDynCodeActivity activity;

    VerifyCodeNextHandler(ActivateAccountVerifyDynCodeActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
      DialogHelper.dismissLoadingDialog();
      if (msg.what == 1) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivateAccountPasswordActivity.class);
        intent.putExtra("SEND_ID", activity.sendId);
        // Started with request code 0 for a result, so the calling activity can react once the
        // password screen finishes.
        activity.startActivityForResult(intent, 0);
      }
    }
  }
