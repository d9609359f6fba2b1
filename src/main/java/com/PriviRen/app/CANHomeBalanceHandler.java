/*
 * Updates the home page balance display from a balance reply. The free money and balance from the
 * message are set on the session object, which is then handed to updateBalanceView. A
 * NetworkException from getSession shows the login-expired dialog instead.
 */
package com.PriviRen.app;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.model.AccountInfo;
import com.PriviRen.exception.NetworkException;

final class CANHomeBalanceHandler extends Handler {
    final CANHomePageActivity activity;

    CANHomeBalanceHandler(CANHomePageActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        DialogHelper.dismissLoadingDialog();
        AccountInfo accountInfo = (AccountInfo) msg.getData().getSerializable("accountbalance");
        try {
            // getSession is called for each step, and the first call that throws skips the rest,
            // so the view is updated only when all three calls succeed.
            ApplicationAPI.getSession().freeMoney = accountInfo.freeMoney;
            ApplicationAPI.getSession().balance = accountInfo.balance;
            activity.updateBalanceView(ApplicationAPI.getSession());
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(activity);
        }
    }
}
