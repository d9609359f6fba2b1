/*
 * Opens the recharge screen after a balance reply. The session's free money and balance are
 * updated from the message, then AccountRecharge1Activity starts with the balance and the home
 * page's arrears request. If getSession throws, the login-expired dialog is shown and the recharge
 * screen is not opened.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.app.accountrecharge.AccountRecharge1Activity;
import com.PriviRen.model.AccountInfo;
import com.PriviRen.exception.NetworkException;

final class CANHomeRechargeHandler extends Handler {
    final CANHomePageActivity activity;

    CANHomeRechargeHandler(CANHomePageActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        DialogHelper.dismissLoadingDialog();
        AccountInfo accountInfo = (AccountInfo) msg
                .getData().getSerializable("accountbalance");
        try {
            ApplicationAPI.getSession().freeMoney = accountInfo.freeMoney;
            ApplicationAPI.getSession().balance = accountInfo.balance;
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(activity);
            return;
        }
        Intent intent = new Intent(activity,
                AccountRecharge1Activity.class);
        // payArrearsRequest is read when the reply arrives, so the recharge screen gets whatever
        // the home page holds at that moment.
        intent.putExtra("BALANCE", accountInfo);
        intent.putExtra("Arrears", this.activity.payArrearsRequest);
        activity.startActivityForResult(intent, 0);
    }
}
