/*
 * Handles the account-balance reply on the order screen by copying the free money and balance from
 * the message into the session, then moving on to AirPayActivity. If the session cannot be read,
 * the login-expired dialog is shown instead and no payment screen opens.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.model.AccountInfo;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.exception.NetworkException;

final class AirOrderBalanceHandler extends Handler {
    final AirOrderInfoActivity activity;

    AirOrderBalanceHandler(AirOrderInfoActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        // The loading dialog is closed first, so it goes away on both the success path and the
        // expired-session path.
        DialogHelper.dismissLoadingDialog();
        Bundle data = msg.getData();
        AccountInfo accountInfo = (AccountInfo) data
                .getSerializable("accountbalance");
        try {
            // getSession can throw NetworkException, and setSession writes the updated customer
            // back once both fields are set.
            CustomerAccount customer = ApplicationAPI.getSession();
            customer.freeMoney = accountInfo.freeMoney;
            customer.balance = accountInfo.balance;
            ApplicationAPI.setSession(customer);
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(activity);
            return;
        }
        // Reusing the order screen's own intent keeps its extras, and the whole reply bundle,
        // including "accountbalance", is added on top before AirPayActivity starts under request
        // code 0.
        Intent intent = activity.getIntent();
        intent.putExtras(data);
        intent.setClass(activity, AirPayActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
