/*
 * Shows the outcome of a ticket payment from the "pay_result" extra, with the order read from
 * "CABIN_CODE". A result of 0 applies the success style and deducts the order amount from the
 * cached session's freeMoney; any other value shows the failure style and the repay button. The
 * back key is blocked, so the screen is left through onCofirm, which returns result code 9, or
 * onRepay, which sets no result.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.model.TicketOrder;
import com.airailways.app.R;

public class AirPayResultActivity extends SubActivity {

	private int payResult;
	private TicketOrder order;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_pay_result);

		// A missing extra defaults to 1, so it is shown as a failure.
		payResult = getIntent().getIntExtra("pay_result", 1);
        order = (TicketOrder) getIntent().getSerializableExtra("CABIN_CODE");

		ImageView resultIcon = (ImageView) findViewById(R.id.pay_result_icon);
		TextView payResultInfo = (TextView) findViewById(R.id.pay_result);
		TextView payFailInfo = (TextView) findViewById(R.id.pay_fail);
		View paySuccessView = findViewById(R.id.pay_success);
		TextView payOKInfo = (TextView) findViewById(R.id.pay_money);
		View repay = findViewById(R.id.repay);
		// 0 means the payment succeeded
		if (payResult == 0) {
			findViewById(R.id.pay_result_layout).setBackgroundResource(R.drawable.roundrect_bg_border_green);
			resultIcon.setImageResource(R.drawable.icon_success);

			payResultInfo.setTextColor(Color.parseColor("#7ac06e"));
			payResultInfo.setText("\u652f\u4ed8\u6210\u529f");

			paySuccessView.setVisibility(View.VISIBLE);
			payFailInfo.setVisibility(View.GONE);

			repay.setVisibility(View.GONE);

			CustomerAccount userInfo;
			try {
				userInfo = ApplicationAPI.getSession();
			} catch (NetworkException e) {
				ApplicationAPI.showLoginExpiredDialog(this);
				return;
			}
			// Keeps the local session's available amount in step with the payment without a new
			// query; freeMoney 500 and an order amount of 120.5 leave 379.5, stored back with
			// setSession.
			userInfo.freeMoney -= Double.parseDouble(order.getBalanceMoney());
			ApplicationAPI.setSession(userInfo);

			payOKInfo.setText(Html.fromHtml(getResources().getString(R.string.pay_result_success_info,
					String.format("%.2f", Double.parseDouble(order.getBalanceMoney())))));
		} else {
			findViewById(R.id.pay_result_layout).setBackgroundResource(R.drawable.roundrect_bg_border_orange);
			resultIcon.setImageResource(R.drawable.icon_fail);
			payResultInfo.setText("\u652f\u4ed8\u5931\u8d25");
			payResultInfo.setTextColor(Color.parseColor("#ff6600"));
			payFailInfo.setVisibility(View.VISIBLE);
			paySuccessView.setVisibility(View.GONE);
			repay.setVisibility(View.VISIBLE);
		}

		((TextView) findViewById(R.id.balance)).setText(String.format("%.2f\u5143", Double.parseDouble(order.getBalanceMoney())));
		((TextView) findViewById(R.id.order)).setText(order.getSubsOrderNo());
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	@Override protected void onPause() {
		super.onPause();
	}

	@Override protected void onResume() {
		super.onResume();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows the first back press; repeated key-down events from a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onCofirm(View v) {
		// Returns result code 9, the same code AirPayActivity passes upward and then finishes on.
		setResult(9, new Intent());
		finish();
	}

	public void onRepay(View v) {
		// Closes without setting a result.
		finish();
	}
}
