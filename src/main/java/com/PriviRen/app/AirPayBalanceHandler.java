/*
 * Refreshes the payment screen after a balance query. The new free money and balance go into the
 * session and into the activity's own balance object, then the payment view is redrawn for the
 * order's outstanding amount. An expired session shows the login-expired dialog and leaves
 * everything unchanged.
 */
package com.PriviRen.app;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.model.AccountInfo;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.exception.NetworkException;

final class AirPayBalanceHandler extends Handler {
    final AirPayActivity activity;

    AirPayBalanceHandler(AirPayActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
    	DialogHelper.dismissLoadingDialog();
    	AccountInfo accountInfo = (AccountInfo) msg.getData().getSerializable("accountbalance");
    	CustomerAccount customer;
    	try {
    		// The session is read before any field is touched, so on NetworkException neither the
    		// session nor activity.balance is altered.
    		customer = ApplicationAPI.getSession();
    	} catch (NetworkException e) {
    		ApplicationAPI.showLoginExpiredDialog(activity);
    		return;
    	}     
    	customer.freeMoney = accountInfo.freeMoney;
    	customer.balance = accountInfo.balance;
    	ApplicationAPI.setSession(customer);
    	// activity.balance is set from the customer just stored, so the screen's copy matches the
    	// session.
    	activity.balance.freeMoney = customer.freeMoney;
    	activity.balance.balance = customer.balance;
    	// The amount may carry decimals, e.g. "12.50".
    	activity.refreshPaymentUi(Double.parseDouble(activity.order.getBalanceMoney()));
    }
}
