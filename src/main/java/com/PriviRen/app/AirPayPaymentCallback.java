/*
 * Receives the outcome of the data-encryption task. A String result is sent, together with the
 * login name, the session note and the order number, as an "agent.account.pay" request. Any other
 * outcome closes the dialog and shows a toast: a connection-failure message for NdkException,
 * otherwise a payment-failed message. The dialog stays open while the pay request runs.
 */
package com.PriviRen.app;

import android.app.Dialog;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.EncryptDataTask;
import com.PriviRen.request.PayResultRequest;
import com.airailways.app.R;

import java.util.HashMap;

final class AirPayPaymentCallback extends EncryptDataTask {
    final AirPayActivity activity;
    private final PayResultRequest payRequest;
    private final Dialog dialog;

    AirPayPaymentCallback(AirPayActivity activity, Dialog dialog,
			PayResultRequest payRequest) {
		this.activity = activity;
		this.dialog = dialog;
		this.payRequest = payRequest;
	}

    protected final void onPostExecute(Object result) {
        // The task's String output is what goes into the command as "paypin".
        if (result instanceof String) {
            HashMap<String, String> command = new HashMap<String, String>();
            command.put("method", "agent.account.pay");
            try {
                // Each getSession call may throw NetworkException; the session note is the value
                // sent as "password", and an expired session closes the dialog and stops before
                // the request runs.
                command.put("username", ApplicationAPI.getSession().logName);
                command.put("password", ApplicationAPI.getSession().note);
            } catch (NetworkException e) {
                dialog.dismiss();
                ApplicationAPI.showLoginExpiredDialog(activity);
                return;
            }
            command.put("order_no", activity.orderNo);
            command.put("paypin", ((String) result));
            
            payRequest.execute(command);
        } else if (result instanceof mobo.ndk.NdkException) {
            dialog.dismiss();
            Toast.makeText(activity, R.string.http_cnnection_fail_erro1, Toast.LENGTH_SHORT).show();
        } else {
            // Any result that is neither a String nor an NdkException, null included, ends up
            // here.
            dialog.dismiss();
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
