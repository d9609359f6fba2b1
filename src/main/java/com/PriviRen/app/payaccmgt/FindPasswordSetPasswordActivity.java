/*
 * Sets a new payment password during password recovery. The user enters it twice through
 * PasswordKeyboard inputs. If both values are valid and match, onBtnConfirmClick shows a loading
 * dialog bound to resetRequest and runs a SetPasswordTask with the confirm keyboard. The SEND_ID
 * extra is kept in sendId, and the bound mobile number is shown from the account.
 */
package com.PriviRen.app.payaccmgt;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.request.PasswordResetRequest;
import com.PriviRen.request.EncryptDataTask;
import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.UserInfo;
import com.PriviRen.app.SubExitActivity;
import com.airailways.app.R;
import com.melreria.view.PasswordKeyboard;

public class FindPasswordSetPasswordActivity extends SubExitActivity {

    private EditText passwordView;
    private EditText confirmView;
    private PasswordKeyboard passwordInput;
    private PasswordKeyboard confirmInput;

    /**
     * May be null when the caller passed no SEND_ID.
     */
    String sendId;
    PasswordResetRequest resetRequest;
    private Handler handler = new SetPasswordResultHandler(this);
    EncryptDataTask resetTask;

    public void onBtnConfirmClick(View view) {
        String password = passwordInput.getInput();
        String confirm = confirmInput.getInput();

        // The checks run in order and only the first failure shows a toast; both values must be 6
        // to 16 characters long and equal.
        if (!password.matches(".{6,16}")) {
            Toast.makeText(this, "请输入6~16位支付密码", Toast.LENGTH_SHORT).show();
        } else if (!confirm.matches(".{6,16}")) {
            Toast.makeText(this, "请输入6~16位确认密码", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(confirm)) {
            Toast.makeText(this, "您输入的密码与确认密码不符, 请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else {
            Dialog dialog = DialogHelper.showLoadingDialog(this, resetRequest,
                    "正在修改");
            dialog.setOnDismissListener(new SetPasswordDismissListener(this));
            dialog.show();

            resetTask = new SetPasswordTask(this, dialog);
            // The confirm keyboard is passed because its value equals the password at this point.
            resetTask.execute(confirmInput);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendId = getIntent().getStringExtra("SEND_ID");
        setContentView(R.layout.find_payment_password_set_password);

        resetRequest = new PasswordResetRequest(this);
        resetRequest.setHandler(handler);

        passwordView = (EditText) findViewById(R.id.password);
        confirmView = (EditText) findViewById(R.id.password_confirm);

        passwordInput = new PasswordKeyboard(this, getWindow(),
                passwordView);
        confirmInput = new PasswordKeyboard(this, getWindow(), confirmView);

        try {
            UserInfo userInfo = ApplicationAPI.getAccount();
            ((TextView) findViewById(R.id.mobile)).setText(userInfo.mobile);
        } catch (NetworkException e) {
            // The activity stays open, with the mobile field never set.
            ApplicationAPI.showLoginExpiredDialog(this);
        }
    }

    protected void onResume() {
        // Both keyboards are reset on every resume, including the first one after onCreate.
        passwordInput.reset();
        confirmInput.reset();

        super.onResume();
    }
}
