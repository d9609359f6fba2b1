/*
 * On what 1, shows a result dialog whose OK button returns RESULT_OK and finishes
 * FindPasswordSetPasswordActivity, which also lets FindPasswordVerifyDyCodeActivity close; other
 * values are ignored.
 */
package com.PriviRen.app.payaccmgt;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class SetPasswordResultHandler extends Handler {
    final FindPasswordSetPasswordActivity activity;

    SetPasswordResultHandler(FindPasswordSetPasswordActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
      if (msg.what == 1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("设置结果");
        builder.setMessage("新密码设置成功!");
        builder.setPositiveButton("确定", new SetPasswordOkListener(this));
        builder.create().show();
      }
    }
  }
