/*
 * Runs the SMS verification step of account activation. A send id, either passed in as SEND_ID or
 * produced by the first send, decides whether the code button sends a new SMS or resends the
 * existing one. The next-step button needs that id before it verifies a six-digit code. Each of
 * the three requests has its own handler, and each call shows a loading dialog bound to that
 * request. A CountdownController drives the code button's label. The activity finishes with
 * RESULT_OK when an activity it started returns that result.
 */
package com.PriviRen.app.payaccmgt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.request.SmsResendRequest;
import com.PriviRen.request.SmsSendRequest;
import com.PriviRen.request.SmsVerifyRequest;
import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.UserInfo;
import com.PriviRen.app.SubExitActivity;
import com.airailways.app.R;
import com.app.countdown.CountdownController;

import net.ixsator.parser.HtmlParser;
import net.ixsator.ResourceImageGetter;

public class ActivateAccountVerifyDynCodeActivity extends SubExitActivity {

    private Handler sendCodeHandler = new SendCodeResultHandler(this);
    private Handler resendHandler = new ResendCodeResultHandler(this);
    private Handler verifyHandler = new VerifyCodeNextHandler(this);

    private SmsSendRequest sendCodeTask;
    private SmsResendRequest resendTask;
    private SmsVerifyRequest verifyTask;

    String sendId;
    private UserInfo userInfo;

    private EditText dynamicCodeInput;
    private Button sendCodeButton;
    CountdownController countdownTimer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes a successful result back to the caller and closes this step as well; any other
        // result leaves the activity open.
        if (resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBtnNextStepClick(View view) {
        // sendId stays null until a code has been sent or one was passed in, so verifying is
        // blocked until then.
        if (null == sendId) {
            showToast("验证短信还未发送, 请先点击\"获取验证码\"获取");
        } else {
            String dynamicCode = dynamicCodeInput.getText().toString();

            // Exactly six digits are required; "12345" or "12a456" are rejected with a toast.
            if (!dynamicCode.matches("[0-9]{6}")) {
                Toast.makeText(this, "请输入6位数字动态验证码", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The request starts before the dialog is created, and its third argument is
                    // null. A NetworkException is treated as an expired login.
                    verifyTask.verifySms(sendId, dynamicCode, null);
                    Dialog dialog = DialogHelper.showLoadingDialog(this, verifyTask, "正在验证");
                    dialog.show();
                } catch (NetworkException e) {
                    ApplicationAPI.showLoginExpiredDialog(this);
                }
            }
        }
    }

    public void onBtnSendDynamicCodeClick(View view) {
        if (null == sendId) {
            try {
                // With no send id yet a fresh SMS is requested; otherwise the else branch resends
                // under the existing send id.
                sendCodeTask.sendSms("1");
                Dialog dialog = DialogHelper.showLoadingDialog(this, sendCodeTask,
                        "正在向您绑定的手机发送验证短信");
                dialog.show();
            } catch (NetworkException e) {
                ApplicationAPI.showLoginExpiredDialog(this);
            }
        } else {
            try {
                resendTask.resendSms(sendId);
                Dialog dialog = DialogHelper.showLoadingDialog(this, resendTask,
                        "正在向您绑定的手机发送验证短信");
                dialog.show();
            } catch (NetworkException e) {
                ApplicationAPI.showLoginExpiredDialog(this);
            }
        }

        // Runs after either branch and replaces the idle label set in onCreate with the resend
        // label for later countdowns.
        countdownTimer.setFormat("重新获取(%s)", "重新获取");
        countdownTimer.start();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_account_verify_dyn_code);
        try {
            userInfo = ApplicationAPI.getAccount();
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(this);
            // Returning here leaves the requests and countdownTimer unset, which the lifecycle
            // methods below check for.
            return;
        }

        sendCodeTask = new SmsSendRequest(this);
        sendCodeTask.setHandler(sendCodeHandler);

        resendTask = new SmsResendRequest(this);
        resendTask.setHandler(resendHandler);

        verifyTask = new SmsVerifyRequest(this);
        verifyTask.setHandler(verifyHandler);

        // May be null when the caller passed no send id.
        sendId = getIntent().getStringExtra("SEND_ID");

        dynamicCodeInput = (EditText) findViewById(R.id.dynamic_code);
        sendCodeButton = (Button) findViewById(R.id.btn_send_dynamic_code);
        countdownTimer = new CountdownController(this, sendCodeButton);
        countdownTimer.setFormat("重新获取(%s)", "获取验证码");

        // The ID substrings below need idCard to hold at least six characters. A NetworkException
        // from the session lookup shows the login-expired dialog but leaves the activity open.
        try {
            ((TextView) findViewById(R.id.member_name)).setText(ApplicationAPI.getSession().logName);
            ((TextView) findViewById(R.id.name)).setText(userInfo.name);
            ((TextView) findViewById(R.id.mobile)).setText(userInfo.mobile);
            // Mask the middle of the ID number, keeping the first 6 and last 4 characters
            ((TextView) findViewById(R.id.id)).setText(new StringBuilder(userInfo.idCard.substring(0,6)).append("******").append(userInfo.idCard.substring(userInfo.idCard.length() - 4)).toString());

            HtmlParser parser = new HtmlParser(new ResourceImageGetter(this));

            // The notice resource is parsed as HTML into styled text before it is displayed.
            Spannable result = parser.parse(getString(R.string.activate_account_verify_dynamic_code_notice));
            ((TextView) findViewById(R.id.notice)).setText(result);
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(this);
        }
    }

    protected void onPause() {
        // The countdown is paused and resumed together with the activity, so it does not tick
        // while the screen is hidden. It is unset when onCreate stopped at an expired session.
        if (countdownTimer != null) {
            countdownTimer.pause();
        }

        super.onPause();
    }

    protected void onResume() {
        if (countdownTimer != null) {
            countdownTimer.resume();
        }

        super.onResume();
    }
}
