/*
 * After verification succeeds with what 1, opens FindPasswordSetPasswordActivity carrying sendId
 * as SEND_ID; any other value only dismisses the loading dialog.
 */
package com.PriviRen.app.payaccmgt;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class FindVerifyNextHandler extends Handler {
    final FindPasswordVerifyDyCodeActivity activity;

    FindVerifyNextHandler(FindPasswordVerifyDyCodeActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
      DialogHelper.dismissLoadingDialog();
      if (msg.what == 1) {
        Intent intent = new Intent();
        intent.setClass(activity, FindPasswordSetPasswordActivity.class);
        intent.putExtra("SEND_ID", activity.sendId);

        // Started for a result, so that RESULT_OK from the next screen lets onActivityResult
        // finish this activity as well.
        activity.startActivityForResult(intent, 0);
      }
    }
  }
