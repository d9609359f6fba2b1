package com.PriviRen.app.payaccmgt;

import android.app.Dialog;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.SmsStatusRequest;
import com.PriviRen.request.EncryptDataTask;

import java.util.HashMap;
import java.util.Map;

import mobo.ndk.NdkException;

/**
 * Takes the encrypted pay PIN and submits it with the selected bank and card number as
 * agent.payment.setup.
 */
final class PaymentSetupTask extends EncryptDataTask {
    final ActivateAccountPasswordActivity activity;
    private final String cardNo;
    private final Dialog dialog;

    PaymentSetupTask(ActivateAccountPasswordActivity activity, String cardNo, Dialog dialog) {
      this.activity = activity;
      this.cardNo = cardNo;
      this.dialog = dialog;
    }

    @Override
    protected final void onPostExecute(Object result) {
      // The result type picks the path: a String is the encrypted PIN to send, an NdkException shows
      // the connection error, and anything else is a failure. Only the String path leaves the dialog
      // showing while the request runs.
      if (result instanceof String) {
        try {
          SmsStatusRequest request = activity.setupRequest;
          String payPin = (String) result;
          String bankCode = activity.bankType.toString();
          Map<String, String> params = new HashMap<String, String>();
          params.put("method", "agent.payment.setup");
          params.put("username", ApplicationAPI.getSession().logName);
          params.put("loginflag", ApplicationAPI.getSession().loginFlag);
          params.put("paypin", payPin);
          params.put("bankcode", bankCode);
          params.put("cardtype", "1");
          params.put("cardno", cardNo);
          request.execute(params);
        } catch (NetworkException ex) {
          dialog.hide();
          ApplicationAPI.showLoginExpiredDialog(activity);
        }
      } else if (result instanceof NdkException) {
        dialog.hide();
        activity.showConnectionError();
      } else {
        dialog.hide();
        activity.showToast("激活失败");
      }
      // The superclass handling runs last, on every path.
      super.onPostExecute(result);
    }
  }
