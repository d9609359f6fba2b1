/*
 * Checks a user by SMS before FindPasswordSetPasswordActivity sets a new password: it sends a code
 * to the bound mobile, then verifies that code together with an ID number. Each of the three
 * requests reports to its own handler. FindSendCodeHandler stores sendId, which turns later taps
 * from sending into resending and must exist before verification. A countdown on the send button
 * starts on every tap, and the send or resend handler stops it when the request fails. When the
 * next screen returns RESULT_OK, this activity finishes too.
 */
package com.PriviRen.app.payaccmgt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.app.SubExitActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.SmsResendRequest;
import com.PriviRen.request.SmsSendRequest;
import com.PriviRen.request.SmsVerifyRequest;
import com.airailways.app.R;
import com.app.countdown.CountdownController;

public class FindPasswordVerifyDyCodeActivity extends SubExitActivity {
  private Handler sendCodeHandler = new FindSendCodeHandler(this);
  private Handler resendCodeHandler = new FindResendCodeHandler(this);
  private Handler verifyCodeHandler = new FindVerifyNextHandler(this);
  private EditText dynamicCodeInput;
  private Button sendCodeButton;
  private EditText idNumberInput;
  /**
   * Id of the sent SMS, null until FindSendCodeHandler stores it; it selects send versus resend
   * and is passed on as SEND_ID.
   */
  String sendId;

  CountdownController countdownHelper;

  private SmsSendRequest dynCodeRequester;
  private SmsResendRequest resendCodeRequester;
  private SmsVerifyRequest verifyRequester;
  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK comes back from FindPasswordSetPasswordActivity after the new password is set,
		// so this step closes along with it.
		switch (resultCode) {
		case Activity.RESULT_OK:
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void onBtnNextStepClick(View sender) {
		// Checks run in order: SMS sent, ID number valid, then exactly six digits; matches needs
		// the whole string to fit, so 12345 or 1234567 fails.
		if (sendId == null) {
			showToast("验证短信还未发送, 请先点击\"获取验证码\"获取");
		} else {
				String idNumber = idNumberInput.getText().toString();
				if (!ApplicationAPI.isValidIdNumber(idNumber)) {
					showToast("您输入的身份证号码格式错误, 请重新输入");
				} else {
					String smsCode = dynamicCodeInput.getText().toString();
					if (!smsCode.matches("[0-9]{6}")) {
						Toast.makeText(this, "请输入6位数字动态验证码", Toast.LENGTH_SHORT)
								.show();
					} else
						try {
							verifyRequester.verifySms(sendId, smsCode, idNumber);
							DialogHelper.showLoadingDialog(this, verifyRequester, "正在验证").show();
						} catch (NetworkException ne) {
							ApplicationAPI.showLoginExpiredDialog(this);
						}
				}
		}
	}

  public void onBtnSendDynamicCodeClick(View sender) {
    // From the first tap on, the countdown gets the resend wording for both labels, replacing the
    // initial wording set in onCreate.
    countdownHelper.setFormat("重新获取(%s)", "重新获取");
    countdownHelper.start();
    if (sendId == null) {
      try {
        dynCodeRequester.sendSms("2");
        DialogHelper.showLoadingDialog(this, dynCodeRequester, "正在向您绑定的手机发送验证短信")
            .show();
      } catch (NetworkException ne) {
        ApplicationAPI.showLoginExpiredDialog(this);
      }
    } else {
      try {
        resendCodeRequester.resendSms(sendId);
        DialogHelper.showLoadingDialog(this, resendCodeRequester, "正在向您绑定的手机发送验证短信").show();
      } catch (NetworkException ne) {
        ApplicationAPI.showLoginExpiredDialog(this);
      }
    }
  }
  
  @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

    // Handlers are attached before any request can fire so that every reply reaches one.
    // setContentView precedes the findViewById calls, and the countdown is built only after its
    // button is found.
    dynCodeRequester = new SmsSendRequest(this);
    dynCodeRequester.setHandler(sendCodeHandler);
    resendCodeRequester = new SmsResendRequest(this);
    resendCodeRequester.setHandler(resendCodeHandler);
    verifyRequester = new SmsVerifyRequest(this);
    verifyRequester.setHandler(verifyCodeHandler);
    setContentView(R.layout.find_payment_password_verify_dynamic_code);
    dynamicCodeInput = (EditText) findViewById(R.id.dynamic_code);
	sendCodeButton = (Button) findViewById(R.id.btn_send_dynamic_code);
	countdownHelper = new CountdownController(this, sendCodeButton);
  	idNumberInput = (EditText)findViewById(R.id.id);
  	countdownHelper.setFormat("重新获取(%s)", "获取短信验证码");
  	try {
  	((TextView) findViewById(R.id.mobile)).setText(ApplicationAPI.getAccount().mobile);
  	} catch (NetworkException e) {
  		ApplicationAPI.showLoginExpiredDialog(this);
  	}
}


	
	@Override
	protected void onPause() {
		countdownHelper.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		countdownHelper.resume();
		super.onResume();
	}
}
