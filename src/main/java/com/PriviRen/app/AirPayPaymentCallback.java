package com.PriviRen.app;

import android.app.Dialog;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.EncryptDataTask;
import com.PriviRen.request.PayResultRequest;
import com.airailways.app.R;

import java.util.HashMap;

/**
 * A String result is sent as paypin, with the session credentials and orderNo, to
 * agent.account.pay.
 */
final class AirPayPaymentCallback extends EncryptDataTask {
    final AirPayActivity activity;
    private final PayResultRequest callback;
    private final Dialog dialog;

    AirPayPaymentCallback(AirPayActivity activity, Dialog dialog,
			PayResultRequest callback) {
		this.activity = activity;
		this.dialog = dialog;
		this.callback = callback;
	}

    protected final void onPostExecute(Object obj) {
        if (obj instanceof String) {
            HashMap<String, String> command = new HashMap<String, String>();
            command.put("method", "agent.account.pay");
            try {
                // Credentials come from the session; note holds the password stored there at
                // login.
                command.put("username", ApplicationAPI.getSession().logName);
                command.put("password", ApplicationAPI.getSession().note);
            } catch (NetworkException e) {
                dialog.dismiss();
                ApplicationAPI.showLoginExpiredDialog(activity);
                return;
            }
            command.put("order_no", activity.orderNo);
            command.put("paypin", ((String) obj));
            
            callback.execute(command);
        } else if (obj instanceof mobo.ndk.NdkException) {
            dialog.dismiss();
            Toast.makeText(activity, R.string.http_cnnection_fail_erro1, 0).show();
        } else {
            dialog.dismiss();
            Toast.makeText(activity, "支付失败", 0).show();
        }
    }
}
