/*
 * First step of account recharge: shows the balance from the intent, reads an amount, checks its
 * format and range, and sends an agent.account.recharge.order request. RechargeOrderHandler
 * receives the reply and opens AccountRecharge2Activity with the amount. A RESULT_OK coming back
 * through that chain makes this screen finish and return the entered amount. The activity also
 * watches its own amount field and clears input that starts with a zero.
 */
package com.PriviRen.app.accountrecharge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.app.SubExitActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.AccountInfo;
import com.PriviRen.request.RechargeOrderRequest;
import com.airailways.app.R;

import java.util.HashMap;
import java.util.Map;

public class AccountRecharge1Activity extends SubExitActivity implements TextWatcher {

	private EditText amountInput;
    private AccountInfo account;
    /**
     * Parsed amount of the last submitted attempt, package-visible so RechargeOrderHandler can
     * pass it on as AMOUNT.
     */
    double amount;
    private boolean arrears;

    @Override
    public void afterTextChanged(Editable s) {
        // Any text beginning with "0", such as "05" or "0.5", is wiped. Setting "" calls this
        // method again, but the empty text no longer starts with "0", so it stops there.
        if (s.toString().startsWith("0")) {
            amountInput.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            // Returns the amount text as typed, e.g. "500.25", under CHARGE_AMOUNT, not the parsed
            // double.
            intent.putExtra("CHARGE_AMOUNT", ((TextView) findViewById(R.id.amount)).getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBtnNextStepClick(View v) {
		String amountStr = amountInput.getText().toString();

        if (amountStr.length() == 0) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }

        // 金额格式：整数，或最多两位小数
        boolean flag_format = false;
        if (amountStr != null && amountStr.length() != 0) {
            // Splits on a literal dot: "500.25" gives ["500", "25"] and passes; "12.345" fails the
            // two-digit check; "12." gives ["12"] because trailing empty parts are dropped, so it
            // passes.
            String[] split_arr = amountStr.split("\\.");
            if (split_arr.length == 0 || split_arr.length > 2) {
            }
            else {
                if (split_arr.length == 1 && !split_arr[0].matches("[0-9]+")) {
                }
                else {
                    if (split_arr.length == 2 && !split_arr[1].matches("[0-9]{0,2}")) {

                    }
                    else {
                        flag_format = true;
                    }
                }
            }
        }

        if (flag_format == false) {
            Toast.makeText(this, "请输入充值金额格式错误, 请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }

        amount = Double.valueOf(amountStr);
        float minAmount = 500.f;

        // The range is 500 to 1,000,000 inclusive, so 499.99 is refused and 500 is accepted.
        if (amount < minAmount) {
            Toast.makeText(this, String.format("充值金额应为: %.2f元以上。", minAmount), Toast.LENGTH_SHORT).show();
            return;
        }

        float maxAmount = 1000000.f;

        if (maxAmount < amount) {
            Toast.makeText(this, String.format("充值金额应为: %.2f元以下。", maxAmount), Toast.LENGTH_SHORT).show();
            return;
        }

        final RechargeOrderRequest request = new RechargeOrderRequest(this);
        request.setHandler(new RechargeOrderHandler(this));

        // The loading dialog is shown before the session is read. A NetworkException then closes
        // it, shows the login-expired dialog and sends nothing.
        Dialog dialog = DialogHelper.showLoadingDialog(this, request, "请等待");
        dialog.show();

        try {
            // Double's string form is sent, so 500 becomes "500.0" and 500.25 stays "500.25"; up
            // to the 1,000,000 limit it never switches to exponent notation.
            String value = "" + amount;

            Map params = new HashMap();
            params.put("method", "agent.account.recharge.order");
            params.put("username", ApplicationAPI.getSession().logName);
            params.put("password", ApplicationAPI.getSession().note);
            params.put("loginflag", ApplicationAPI.getSession().loginFlag);
            params.put("sum", value);

            request.execute(params);

        } catch (NetworkException e) {
            dialog.dismiss();
            ApplicationAPI.showLoginExpiredDialog(this);
            e.printStackTrace();
        }
	}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_recharge_input_amount);
        //获取余额
        account = (AccountInfo) getIntent().getSerializableExtra("BALANCE");
        arrears = getIntent().getBooleanExtra("Arrears", false);
        amountInput = (EditText) findViewById(R.id.amount);
        amountInput.addTextChangedListener(this);

        // A negative balance shows as 0.00元 here, while the arrears line below shows the raw
        // value. A balance of -120.5 shows 0.00元 here and, when the Arrears extra is true,
        // -120.50元 below.
        if (account.balance >= 0) {
            ((TextView) findViewById(R.id.balance)).setText(String.format("%.2f元", account.balance));
        }
        else {
            ((TextView) findViewById(R.id.balance)).setText(String.format("%.2f元", 0.0f));
        }

        // Visibility follows the Arrears extra, not the sign of the balance.
        if (arrears) {
            findViewById(R.id.arrearslayout).setVisibility(View.VISIBLE);
            TextView arrearsText = (TextView) findViewById(R.id.arrears);
            arrearsText.setText(String.format("%.2f元", account.balance));
        }
        else {
            findViewById(R.id.arrearslayout).setVisibility(View.GONE);
        }
    }
}
