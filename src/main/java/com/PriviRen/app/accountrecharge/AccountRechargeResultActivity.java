/*
 * Shows the outcome of a recharge from the intent: a recharge_result of 0 is success, and any
 * other or missing value counts as failure. On success the layout is restyled, the repay button is
 * hidden, and a loading dialog stays up for ten seconds through ResultTimerTask. The OK button
 * returns RESULT_OK, so both earlier recharge screens close. The repay button returns another
 * code, so AccountRecharge2Activity stays open.
 */
package com.PriviRen.app.accountrecharge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.app.SubExitActivity;
import com.PriviRen.model.OrderRef;
import com.airailways.app.R;

import java.util.Timer;

public class AccountRechargeResultActivity extends SubExitActivity {
    private double amount;
    private boolean success = false;
    private int rechargeResult;
    private OrderRef order;

    public void onBtnOKClick(View v) {
        setResult(RESULT_OK);
        finish();
    }

    public void onBtnRepayClick(View v) {
        // 65538 is not RESULT_OK, so AccountRecharge2Activity ignores it and stays on screen for a
        // new attempt.
        setResult(65538);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 1, which counts as failure.
        rechargeResult = getIntent().getIntExtra("recharge_result", 1);
        order = (OrderRef) getIntent().getSerializableExtra("recharge");

        success = (rechargeResult == 0);
        amount = getIntent().getDoubleExtra("charge_amount", 0.0);

        setContentView(R.layout.account_recharge_charge_result);

        if (success) {
            findViewById(R.id.result_layout).setBackgroundResource(R.drawable.roundrect_bg_border_green);
            ((TextView) findViewById(R.id.result_title)).setTextColor(Color.parseColor("#7ac06e"));
            ((TextView) findViewById(R.id.result_title)).setText("充值成功");
            ((TextView) findViewById(R.id.result_title)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_success), null, null, null);
            ((TextView) findViewById(R.id.result_notice)).setText(Html.fromHtml(getResources().getString(R.string.pay_result_success_info, String.format("%.2f", amount))));
        }

        findViewById(R.id.btn_repay).setVisibility(success ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.amount)).setText(String.format("%.2f元", amount));
        ((TextView) findViewById(R.id.orderno)).setText(order.orderNo);
        ((TextView) findViewById(R.id.ordertime)).setText(order.orderDate);

        if (success) {
            DialogHelper.showLoadingDialog(this, "充值成功，正在账务处理中，请耐心等待。").show();
            // After 10000 ms the timer thread posts the dialog dismissal to the UI thread.
            new Timer().schedule(new ResultTimerTask(this), 10000);
        }
    }

    /**
	 * 拦截返回键
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed, so the back key does not close this screen; repeated
        // key events and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
		
}
