/*
 * Handles the activation result message. The loading dialog is dismissed first on every message,
 * and only a what of 1 does anything more. On success it shows a result dialog whose OK button,
 * through ActivateResultOkListener, returns RESULT_OK and finishes the activity. It then marks the
 * session activated, sets the account status to 1 and appends a type-1 BankCard built from the
 * chosen bank and the entered card number.
 */
package com.PriviRen.app.payaccmgt;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.BankCard;

final class ActivatePasswordResultHandler extends Handler {
    final ActivateAccountPasswordActivity activity;

    ActivatePasswordResultHandler(ActivateAccountPasswordActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
      DialogHelper.dismissLoadingDialog();
      if (msg.what == 1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("激活结果");
        builder.setMessage("激活成功!");
        builder.setPositiveButton("确定", new ActivateResultOkListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        // These updates run after the success dialog is already showing, so if a NetworkException
        // is thrown the user still sees that dialog, followed by the login-expired dialog.
        try {
          ApplicationAPI.getSession().isActivated = true;
          ApplicationAPI.getAccount().status = 1;
          BankCard bankcard = new BankCard();
          bankcard.cardType = 1;
          bankcard.bankCode = activity.bankType.toString();
          bankcard.cardNo = activity.bankCardNumberView.getText().toString();
          ApplicationAPI.getAccount().cards.add(bankcard);
        } catch (NetworkException e) {
          ApplicationAPI.showLoginExpiredDialog(activity);
        }
      }
    }
  }
