/*
 * Handles the login reply. A successful login whose session identity is 1 stores the typed
 * password as the session note and asks for agent info. Other identities and failed logins close
 * the loading dialog and show a toast.
 */
package com.PriviRen.app;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.exception.NetworkException;

final class CANLoginResultHandler extends Handler {
	final CANLoginActivity activity;

	CANLoginResultHandler(CANLoginActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			try {
			    if (ApplicationAPI.getSession().identity == 1) {
			        // The note set here is what AirPayPaymentCallback later sends as "password" in
			        // the pay command.
			        ApplicationAPI.getSession().setNote(activity.password);
			        // The loading dialog is left open on this path while the login continues
			        // through fetchAgentInfo.
			        activity.fetchAgentInfo(ApplicationAPI.getSession());
			    } else {
	                DialogHelper.dismissLoadingDialog();
	                ToastUtils.showToast(activity, "对不起,本客户端只为代理人提供服务."); 
	            }
			} catch (NetworkException e) {
				e.printStackTrace();
			}
		} else {
			DialogHelper.dismissLoadingDialog();
			ToastUtils.showToast(activity, "登录失败,请重试.");
		}
		super.handleMessage(msg);
	}

}
