/*
 * First step of recovering the pay password by SMS. The send button asks for a code to be texted
 * to the bound phone and starts a countdown on the button. SmsSentHandler stores the returned
 * sendId, and later taps resend using that sendId. The next-step button checks the sendId, the ID
 * number and a 6-digit code, then verifies them; VerifyCodeHandler then opens
 * SetNewPayPasswordActivity. That activity's result either closes this screen or clears the code
 * and sendId for a fresh start, and each handler dismisses the shared loading dialog when its
 * reply arrives.
 */
package com.PriviRen.app.passwordManage;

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
import com.PriviRen.app.SubActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.request.SmsResendRequest;
import com.PriviRen.request.SmsSendRequest;
import com.PriviRen.request.SmsVerifyRequest;
import com.airailways.app.R;
import com.app.countdown.CountdownController;

/**
 * 
 * 短信找回付款密码Activity
 * 
 */
public class FindPayPasswordActivity extends SubActivity {

    /**视图组件 - 身份证ID*/
    private EditText idEdit;

    private EditText dynamicCodeEdit;
    private Button sendCodeButton;
    /**
     * Package-private so the three handlers can stop the countdown or change its format.
     */
    CountdownController countDownTimer;
    /**
     * Null or empty until a first send succeeds. Its value chooses between send and resend, and it
     * must be set before verification.
     */
    String sendId;
    private SmsSendRequest smsCodeSender;
    private SmsResendRequest smsCodeResender;
    private SmsVerifyRequest payPasswordVerifier;
    /**
     * Each request reports back through its own handler, and each handler holds this activity.
     */
    private Handler smsSentHandler = new SmsSentHandler(this);
    private Handler resendHandler = new ResendCodeHandler(this);
    private Handler verifyHandler = new VerifyCodeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests and handlers are linked before the layout is set, so they are ready before any
        // button can be tapped.
        smsCodeSender = new SmsSendRequest(this);
        smsCodeSender.setHandler(smsSentHandler);
        smsCodeResender = new SmsResendRequest(this);
        smsCodeResender.setHandler(resendHandler);
        payPasswordVerifier = new SmsVerifyRequest(this);
        payPasswordVerifier.setHandler(verifyHandler);
        setContentView(R.layout.can_find_pay_password);
        dynamicCodeEdit = (EditText) findViewById(R.id.dynamic_code);
        sendCodeButton = (Button) findViewById(R.id.btn_send_dynamic_code);
        countDownTimer = new CountdownController(this, sendCodeButton);
        idEdit = (EditText)findViewById(R.id.id);
        // Starting format pair. onBtnSendDynamicCodeClick replaces it, and VerifyCodeHandler
        // restores this pair after a successful verification.
        countDownTimer.setFormat("重新获取(%s)", "获取验证码");

        // Shows the account's bound mobile number. An expired login shows the login-expired dialog
        // instead and leaves the field unset.
        try {
            ((TextView) findViewById(R.id.mobile)).setText(ApplicationAPI.getAccount().mobile);
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(this);
        }
    }
    @Override
    protected void onPause() {
        // The countdown follows the activity lifecycle: it pauses while the screen is hidden and
        // resumes when it is visible again.
        countDownTimer.pause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        countDownTimer.resume();
        super.onResume();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK comes from SetNewPayPasswordActivity after a successful reset, and it ends
        // this screen too.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
        else if (resultCode == 18) {
            // Clearing sendId makes the next send a fresh sendSms rather than a resend, and blocks
            // the next step until that send succeeds.
            dynamicCodeEdit.setText("");
            sendId = "";
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBtnNextStepClick(View view) {
        // Checks run in order: a code has been sent, the ID number is valid, then the code is
        // exactly six digits. For example, "12345" and "12a456" are refused.
        if (sendId == null || sendId.length() == 0) {
            showToast("验证短信还未发送, 请先点击\"获取验证码\"获取");
            return;
        }
        String id = idEdit.getText().toString();
        if (!ApplicationAPI.isValidIdNumber(id)) {
            showToast("您输入的身份证号码格式错误, 请重新输入");
            return;
        }
        String dynamicCode = dynamicCodeEdit.getText().toString();
        if (!dynamicCode.matches("[0-9]{6}")) {
            Toast.makeText(this, "请输入6位数字动态验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown before the call and is dismissed either by VerifyCodeHandler or by
        // the catch below.
        DialogHelper.showLoadingDialog(this, payPasswordVerifier, "正在验证").show();
        try {
            payPasswordVerifier.verifySms(sendId, dynamicCode,id);
        } catch (NetworkException e) {
            DialogHelper.dismissLoadingDialog();
            ApplicationAPI.showLoginExpiredDialog(this);
        }
    }

    public void onBtnSendDynamicCodeClick(View view) {
        countDownTimer.setFormat("重新获取(%s)", "重新获取");
        // The countdown starts before the request is made; SmsSentHandler or ResendCodeHandler
        // stops it if sending fails.
        countDownTimer.start();
        // With no sendId a new SMS is requested; with one, the code is resent for that same
        // sendId.
        if (sendId == null || sendId.length() == 0) {
            // 发送短信至绑定的手机
            DialogHelper.showLoadingDialog(this, smsCodeSender, "正在向您绑定的手机发送验证短信").show();
            try {
                smsCodeSender.sendSms("2");
            } catch (NetworkException e) {
                DialogHelper.dismissLoadingDialog();
                ApplicationAPI.showLoginExpiredDialog(this);
            }
        }
        else {
            DialogHelper.showLoadingDialog(this, smsCodeResender, "正在向您绑定的手机发送验证短信").show();
            try {
                smsCodeResender.resendSms(sendId);
            } catch (NetworkException e) {
                DialogHelper.dismissLoadingDialog();
                ApplicationAPI.showLoginExpiredDialog(this);
            }
        }
    }
}
