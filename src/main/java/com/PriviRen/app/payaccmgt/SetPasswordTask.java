package com.PriviRen.app.payaccmgt;

import android.app.Dialog;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.EncryptDataTask;

import mobo.ndk.NativeResult;

/**
 * Takes the encrypted new password and submits it with the sendId from the verified SMS step.
 */
final class SetPasswordTask extends EncryptDataTask {
    final FindPasswordSetPasswordActivity activity;
    private final Dialog dialog;

    SetPasswordTask(FindPasswordSetPasswordActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
    }

    @Override
    protected final void onPostExecute(Object o) {
      // A String result is sent on; a NativeResult goes to onPaymentResult; anything else shows a
      // failure. The superclass handling runs last on every path.
      if (o instanceof String) {
        try {
          activity.setPasswordTask.setPassword((String) o,
              activity.sendId);
        } catch (NetworkException ex) {
          dialog.hide();
          ApplicationAPI.showLoginExpiredDialog(activity);
        }
      } else if (o instanceof NativeResult) {
        dialog.hide();
        activity.onPaymentResult();
      } else {
        dialog.hide();
        activity.showMessage("支付失败");
      }
      super.onPostExecute(o);
    }
  }
