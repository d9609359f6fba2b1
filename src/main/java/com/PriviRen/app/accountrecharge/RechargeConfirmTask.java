/*
 * Completes the second recharge step once EncryptDataTask returns the value sent as paypin. It
 * builds an agent.account.recharge.2 request from the session, the chosen card, the amount and the
 * step-one order, and sends it through the activity's shared rechargeRequest. Failures hide the
 * loading dialog and show a toast instead.
 */
package com.PriviRen.app.accountrecharge;

import android.app.Dialog;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.PaymentRequest;
import com.PriviRen.request.EncryptDataTask;
import com.PriviRen.request.RechargeRequest;
import com.airailways.app.R;

import java.util.HashMap;
import java.util.Map;

import mobo.ndk.NdkException;

final class RechargeConfirmTask extends EncryptDataTask {
    final AccountRecharge2Activity activity;
	private final Dialog dialog;
	
	RechargeConfirmTask(AccountRecharge2Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// A String result goes out as paypin; an NdkException shows the connection-failure
		// message; any other result shows a general recharge failure.
		if (result instanceof String) {
			try {
				final RechargeRequest request = activity.rechargeRequest;
				// The amount is formatted with two decimals, so 500.0 is sent as "500.00".
				String amount = String.format("%.2f", activity.amount);
				final String cardno = activity.selectedCard.cardNo;
				final String paypin = (String) result;
				final PaymentRequest order = activity.order;
				final Map params = new HashMap();
				params.put("method", "agent.account.recharge.2");
				params.put("username", ApplicationAPI.getSession().logName);
				params.put("password", ApplicationAPI.getSession().note);
				params.put("loginflag", ApplicationAPI.getSession().loginFlag);
				params.put("cardno", cardno);	//银行卡卡号
				params.put("paypin", paypin);	//支付密码
				params.put("apiversion", order.apiVersion);	//接口版本号（取第一步获取的值）
				params.put("apiname", order.apiName);			//接口名称（取第一步获取的值）
				params.put("platformid", order.platformId);	//机构号（取第一步获取的值）
				params.put("orderno", order.orderNo);	//机构订单号（取第一步获取的值）
				params.put("tradedate", order.tradeDate);		//订单日期（取第一步获取的值）
				params.put("amt", amount);					//订单金额（取入参）
				params.put("merchno", order.merchNo);			//充值商户号（取第一步获取的值）
				params.put("merchparam", order.merchParam);	//充值商户参数（取第一步获取的值）
				params.put("merchurl", order.merchUrl);		//商户回调地址（取第一步获取的值）
				params.put("tradesummary", order.tradeSummary);//交易摘要（取第一步获取的值）
				params.put("signmsg", order.signMsg);			//签名数据（取第一步获取的值）
				
				request.execute(params);
			} catch (NetworkException e) {
				// The loading dialog is left showing on this path.
				ApplicationAPI.showLoginExpiredDialog(activity);
			}
		} else if (result instanceof NdkException) {
			// hide() does not fire the dismiss listener, so this path does not cancel the task
			// through CardDialogDismissListener.
			dialog.hide();
			Toast.makeText(activity, R.string.http_cnnection_fail_erro1, Toast.LENGTH_LONG).show();
		} else {
			dialog.hide();
			Toast.makeText(activity, "充值失败", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(result);
	}

}
