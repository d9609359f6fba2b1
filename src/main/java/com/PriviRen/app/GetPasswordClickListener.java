/*
 * When clicked on the forgotten-password page, dials the customer service number from the
 * service_number string resource through AppUtils.dialPhone.
 */
package com.PriviRen.app;

import android.view.View;

import com.PriviRen.apis.AppUtils;
import com.airailways.app.R;

/**
 * 忘记密码页面，拨打客服电话
 */
final class GetPasswordClickListener implements View.OnClickListener {
	
	final GetPasswordActivity activity;
	
	GetPasswordClickListener(GetPasswordActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onClick(View v) {
      AppUtils.dialPhone(activity, activity.getString(R.string.service_number));
    }
}
