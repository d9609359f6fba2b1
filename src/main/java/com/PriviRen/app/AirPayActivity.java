/*
 * Shows a ticket order's amount and the user's account balance, then lets the user either pay the
 * order with a payment password or go to recharge or activate the account. refreshPaymentUi picks
 * the mode by setting the confirm button's tag to "pay" or "recharge", and onPay branches on that
 * tag. Payment runs as an AirPayPaymentCallback task fed the password keyboard, with results going
 * to payHandler. Balance queries from onRefBalance and after a successful recharge report to
 * queryHandler. The arrears flag set by refreshPaymentUi is forwarded to the recharge screen.
 */
package com.PriviRen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.app.accountrecharge.AccountRecharge1Activity;
import com.PriviRen.app.payaccmgt.ActivateAccountVerifyDynCodeActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.AccountInfo;
import com.PriviRen.model.TicketOrder;
import com.PriviRen.request.AccountBalanceRequest;
import com.PriviRen.request.EncryptDataTask;
import com.PriviRen.request.PayResultRequest;
import com.melreria.view.PasswordKeyboard;
import com.airailways.app.R;

import java.util.HashMap;

public class AirPayActivity extends SubActivity {

    /**
     * Account snapshot from the launching intent; refreshPaymentUi reads both its balance and
     * freeMoney, and it is passed on to the recharge screen.
     */
    AccountInfo balance;
    private EditText payPassword;
    /**
     * True only when a same-day order fits in freeMoney but not in balance; refreshPaymentUi
     * resets it to false on every call.
     */
    private boolean arrears;
    private CheckBox agreeCheck;
    EncryptDataTask payTask;
    String orderNo;
    /**
     * Request code for the activation screen; the recharge screen uses request code 0, and
     * onActivityResult acts only on code 0.
     */
    private static final int CHECK_SELF = 1;
    PasswordKeyboard keyboard;
    private Handler payHandler = new AirPayResultHandler(this);
    private Handler queryHandler = new AirPayBalanceHandler(this);
    TicketOrder order;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_pay);
        // The order arrives under the "CABIN_CODE" key; without it nothing can be shown, so the
        // screen finishes below.
        order = (TicketOrder) getIntent().getSerializableExtra("CABIN_CODE");
        balance = (AccountInfo) getIntent().getSerializableExtra("accountbalance");

        if (order == null) {
            finish();
            return;
        }
        orderNo = order.getSubsOrderNo();

        payPassword = (EditText) findViewById(R.id.pay_pw);
        agreeCheck = (CheckBox) findViewById(R.id.check);
        // The keyboard is bound to the password field; onPay hands this keyboard, not the raw
        // text, to the payment task.
        keyboard = new PasswordKeyboard(this, getWindow(), payPassword);

        // An expired session stops setup here, so the order fields and the pay/recharge mode are
        // never filled in.
        try {
            ((TextView) findViewById(R.id.user)).setText(ApplicationAPI.getSession().logName);
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(this);
            return;
        }
        ((TextView) findViewById(R.id.order_no)).setText(orderNo);
        ((TextView) findViewById(R.id.order_value)).setText(Html.fromHtml(getResources().getString(R.string.user_order_money,
                String.format("%.2f", Double.parseDouble(order.getBalanceMoney())))));

        // The order amount is the threshold that decides between pay mode and recharge mode.
        refreshPaymentUi(Double.parseDouble(order.getBalanceMoney()));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onResume() {
        // Clears the keyboard's state each time the screen comes back to the foreground, such as
        // after returning from the recharge screen.
        keyboard.reset();
        super.onResume();
    }

    /**
     * Queries the account with the session's stored login name and note; the reply goes to
     * queryHandler, and the loading dialog is tied to the request.
     */
    public void onRefBalance(View view) {
        AccountBalanceRequest request = new AccountBalanceRequest(this);
        request.setHandler(queryHandler);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "agent.account.query");
        try {
            params.put("username", ApplicationAPI.getSession().logName);
            params.put("password", ApplicationAPI.getSession().note);
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(this);
            return;
        }
        DialogHelper.showLoadingDialog(this, request, "\u8bf7\u7b49\u5f85").show();
        request.execute(params);
    }

    public void onPay(View v) {
        // Confirm the payment or go to recharge, depending on the button's tag
        String payPassStr = "";

        // The tag comes from refreshPaymentUi; a tag other than "pay" or "recharge" does nothing.
        if (v.getTag().toString().equals("pay")) {
            payPassStr = payPassword.getText().toString();
            // Only the length is checked: 5 characters are rejected, while 6 and 16 are accepted.
            if (payPassStr == null || payPassStr.length() < 6 || payPassStr.length() > 16) {
                ToastUtils.showToast(this, "\u8bf7\u8f93\u51656~16\u4f4d\u652f\u4ed8\u5bc6\u7801");
            } else if (!agreeCheck.isChecked()) {
                ToastUtils.showToast(this, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
            } else {
                PayResultRequest payResultRequest = new PayResultRequest(this);
                payResultRequest.setHandler(payHandler);

                Dialog pDialog = DialogHelper.showLoadingDialog(this, payResultRequest, "\u8bf7\u7b49\u5f85");
                // The dismiss listener lets this screen react when the loading dialog closes.
                pDialog.setOnDismissListener(new AirPayDismissListener(this));
                pDialog.show();

                // The task gets the dialog and the request, and the kept reference is the one
                // started below with the keyboard as its only argument.
                payTask = new AirPayPaymentCallback(this, pDialog, payResultRequest);

                payTask.execute(new PasswordKeyboard[] { keyboard });
            }
        } else if (v.getTag().toString().equals("recharge")) {
            try {
                // Unactivated accounts are sent to the activation screen under CHECK_SELF instead
                // of recharging.
                if (ApplicationAPI.getSession().isActivated) {
                    Intent intent = new Intent();
                    intent.putExtra("BALANCE", balance);
                    intent.putExtra("Arrears", arrears);
                    intent.setClass(this, AccountRecharge1Activity.class);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtils.showToast(ApplicationAPI.getContext(), "\u60a8\u7684\u8d26\u6237\u5c1a\u672a\u6fc0\u6d3b\u3002");
                    Intent intent = new Intent();
                    intent.setClass(this, ActivateAccountVerifyDynCodeActivity.class);
                    startActivityForResult(intent, CHECK_SELF);
                }
            } catch (NetworkException e) {
                ApplicationAPI.showLoginExpiredDialog(this);
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 9 from the recharge flow is passed up unchanged and this screen closes with
        // it.
        if (requestCode == 0 && resultCode == 9) {
            setResult(9, new Intent());
            finish();
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            AccountBalanceRequest request = new AccountBalanceRequest(this);
            request.setHandler(queryHandler);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("method", "agent.account.query");

            try {
                params.put("password", ApplicationAPI.getSession().note);

                params.put("username", ApplicationAPI.getSession().logName);
            } catch (NetworkException e) {
                ApplicationAPI.showLoginExpiredDialog(this);
                return;
            }
            DialogHelper.showLoadingDialog(this, request, "\u8bf7\u7b49\u5f85").show();
            request.execute(params);
        }
    }

    void refreshPaymentUi(double target) {
        // A negative balance is shown as 0.00 rather than below zero.
        if (balance.balance >= 0) {
            ((TextView) findViewById(R.id.balance)).setText(getString(R.string.user_free_money, String.format("%.2f", balance.balance)));
        } else {
            ((TextView) findViewById(R.id.balance)).setText(getString(R.string.user_free_money, String.format("%.2f", 0.00f)));
        }

        arrears = false;

        // With target 300, freeMoney 500 gives pay mode and freeMoney 250 gives recharge mode.
        if (balance.freeMoney >= target) {
            findViewById(R.id.pay_pw_title).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_pw).setVisibility(View.VISIBLE);
            findViewById(R.id.order_info).setVisibility(View.GONE);
            ((Button) findViewById(R.id.conf_but)).setText("\u786e\u8ba4\u652f\u4ed8");
            findViewById(R.id.conf_but).setTag("pay");
            agreeCheck.setClickable(true);
            // In pay mode the agreement box is ticked and clickable, which onPay requires before
            // paying.
            agreeCheck.setChecked(true);
            if (order.isToday()) {
                // With a same-day order and target 300, freeMoney 500 and balance 200 switch to
                // recharge mode with arrears true, while balance 300 keeps pay mode.
                if (balance.balance < target) {
                    // Same-day orders cannot be paid from credit; the user has to recharge first
                    findViewById(R.id.pay_pw_title).setVisibility(View.GONE);
                    findViewById(R.id.pay_pw).setVisibility(View.GONE);
                    findViewById(R.id.order_info).setVisibility(View.VISIBLE);
                    ((Button) findViewById(R.id.conf_but)).setText("\u5145\u503c");
                    findViewById(R.id.conf_but).setTag("recharge");
                    agreeCheck.setClickable(false);
                    ((TextView) findViewById(R.id.order_info)).setText("\u975e\u5e38\u62b1\u6b49\uff0c\u6388\u4fe1\u91d1\u989d\u4e0d\u53ef\u8d2d\u4e70\u5f53\u65e5\u673a\u7968\uff0c\u60a8\u53ef\u4ee5\u9009\u62e9\u5145\u503c\u540e\u8d2d\u4e70\u3002");
                    arrears = true;
                }
            }
        } else {
            findViewById(R.id.pay_pw_title).setVisibility(View.GONE);
            findViewById(R.id.pay_pw).setVisibility(View.GONE);
            findViewById(R.id.order_info).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.conf_but)).setText("\u5145\u503c");
            findViewById(R.id.conf_but).setTag("recharge");
            agreeCheck.setClickable(false);
        }
    }
}
