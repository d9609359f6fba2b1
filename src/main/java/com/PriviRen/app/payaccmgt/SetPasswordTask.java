package com.PriviRen.app.payaccmgt;

import android.app.Dialog;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.EncryptDataTask;

import mobo.ndk.NdkException;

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
    protected final void onPostExecute(Object result) {
      // A String result is sent on; an NdkException shows the connection error; anything else shows a
      // failure. The superclass handling runs last on every path.
      if (result instanceof String) {
        try {
          activity.resetRequest.resetPassword((String) result,
              activity.sendId);
        } catch (NetworkException ex) {
          dialog.hide();
          ApplicationAPI.showLoginExpiredDialog(activity);
        }
      } else if (result instanceof NdkException) {
        dialog.hide();
        activity.showConnectionError();
      } else {
        dialog.hide();
        activity.showToast("支付失败");
      }
      super.onPostExecute(result);
    }
  }
