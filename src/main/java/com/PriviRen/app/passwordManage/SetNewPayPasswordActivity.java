/*
 * Second step of pay-password recovery. It takes the verified sendId from the SEND_ID extra and
 * reads the new password and its confirmation through two PasswordKeyboard inputs. On confirm it
 * runs ModifyPasswordTask, which passes the encrypted result to passwordSetter.
 * SetPasswordResultHandler reports success and ResultDialogClickListener returns RESULT_OK, while
 * Back returns 18 instead. Dismissing the loading dialog cancels the task through
 * DialogDismissListener.
 */
package com.PriviRen.app.passwordManage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.app.SubActivity;
import com.PriviRen.request.EncryptDataTask;
import com.PriviRen.request.PasswordResetRequest;
import com.melreria.view.PasswordKeyboard;
import com.airailways.app.R;

public class SetNewPayPasswordActivity extends SubActivity {
    /**
     * These package-private fields are shared with ModifyPasswordTask and DialogDismissListener.
     */
    String sendId;
    EncryptDataTask modifyTask;
    PasswordResetRequest passwordSetter;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private PasswordKeyboard passwordKeyboard;
    private PasswordKeyboard confirmKeyboard;
    private Handler resultHandler = new SetPasswordResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Put there by VerifyCodeHandler, and used when ModifyPasswordTask sends the reset.
        sendId = intent.getStringExtra("SEND_ID");
        setContentView(R.layout.can_set_new_pay_password);
        
        passwordSetter = new PasswordResetRequest(this);
        passwordSetter.setHandler(resultHandler);
        passwordEdit = (EditText)findViewById(R.id.password);
        confirmEdit = (EditText)findViewById(R.id.password_confirm);
        // Each keyboard is bound to one EditText, and the inputs are read from the keyboards
        // rather than from the fields.
        passwordKeyboard = new PasswordKeyboard(this, getWindow(), passwordEdit);
        confirmKeyboard = new PasswordKeyboard(this, getWindow(), confirmEdit);
    }
    @Override
    protected void onResume() {
        // Both inputs are cleared each time the screen becomes visible.
        passwordKeyboard.reset();
        confirmKeyboard.reset();
        super.onResume();
    }
    public void onBtnConfirmClick(View view) {
        String password = passwordKeyboard.getInput();
        String confirmPwd = confirmKeyboard.getInput();

        // Any 6 to 16 characters are accepted, so "12345" or a 17-character entry is refused. The
        // password is checked first, then the confirmation, then whether they are equal.
        if (!password.matches(".{6,16}")) {
            Toast.makeText(this, "请输入6~16位支付密码", Toast.LENGTH_SHORT).show();
        }
        else if (!confirmPwd.matches(".{6,16}")) {
            Toast.makeText(this, "请输入6~16位确认密码", Toast.LENGTH_SHORT).show();
        }
        else if (!password.equals(confirmPwd)) {
            Toast.makeText(this, "您输入的密码与确认密码不符, 请重新输入", Toast.LENGTH_SHORT).show();
        }
        else {
            Dialog progress = DialogHelper.showLoadingDialog(this, passwordSetter, "正在修改");
            // The listener is set before show and before modifyTask exists, which is why it checks
            // the task for null.
            progress.setOnDismissListener(new DialogDismissListener(this));
            progress.show();
            modifyTask = new ModifyPasswordTask(this, progress);
            // Only the confirmation keyboard is passed; the equality check above guarantees it
            // holds the same password.
            modifyTask.execute(new PasswordKeyboard[]{confirmKeyboard});
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Result 18 makes FindPayPasswordActivity drop its code and sendId.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.setResult(18);
            finish();
            consumed = true;
        }
        else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
}
