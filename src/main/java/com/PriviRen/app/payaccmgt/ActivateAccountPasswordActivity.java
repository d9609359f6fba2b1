/*
 * Collects a bank card number and a payment password typed twice, then starts account activation.
 * onCreate wires up the views, the two PasswordKeyboard inputs, the bank list adapter and the
 * SmsStatusRequest with its handler, and picks the first Bank as the default. The user picks a
 * bank from the list dialog opened by onBtnSelectBackClick. onBtnConfirmClick validates the input,
 * shows a loading dialog bound to setupRequest and runs a PaymentSetupTask.
 */
package com.PriviRen.app.payaccmgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.model.Bank;
import com.PriviRen.request.EncryptDataTask;
import com.PriviRen.request.SmsStatusRequest;
import com.PriviRen.app.SubExitActivity;
import com.airailways.app.R;
import com.melreria.view.PasswordKeyboard;

public class ActivateAccountPasswordActivity extends SubExitActivity {

    private EditText passwordView;
    private EditText passwordConfirmView;
    private PasswordKeyboard passwordInput;
    private PasswordKeyboard confirmInput;
    TextView bankCardNumberView;
    Bank bankType;
    EncryptDataTask payTask;

    SmsStatusRequest setupRequest;
    private Handler handler = new ActivatePasswordResultHandler(this);

    private String sendId;

    private ArrayAdapter bankAdapter;

    private DialogInterface.OnClickListener bankClickListener = new BankSelectListener(
            this);

    /**
     * Shows the display name of the current bankType; call it after bankType changes, as onCreate
     * does for the default.
     */
    final void refreshSelectedBank() {
        TextView selectedBankView = (TextView) findViewById(R.id.selected_bank);

        selectedBankView.setText(bankType.getDisplayName());
    }

    public void onBtnConfirmClick(View view) {
        String bankCardNumber = bankCardNumberView.getText().toString();
        String password = passwordInput.getInput();
        String confirm = confirmInput.getInput();

        // The checks run in order and only the first failing one shows a toast; for example "1234"
        // fails here before either password is looked at. The card number must be 16 to 19 digits
        // with no spaces.
        if (!bankCardNumber.matches("[0-9]{16,19}")) {
            Toast.makeText(this, "请输入16-19位数字银行卡号", Toast.LENGTH_SHORT).show();
        } else if (!password.matches(".{6,16}")) {
            Toast.makeText(this, "请输入6~16位支付密码", Toast.LENGTH_SHORT).show();
        } else if (!confirm.matches(".{6,16}")) {
            Toast.makeText(this, "请输入6~16位确认密码", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(confirm)) {
            Toast.makeText(this, "您输入的密码与确认密码不符, 请重新输入",
                    Toast.LENGTH_SHORT).show();
        } else {
            Dialog dialog = DialogHelper.showLoadingDialog(this, setupRequest,
                    "正在激活");
            dialog.setOnDismissListener(new ActivatePasswordDismissListener(
                    this));
            dialog.show();

            // The task gets the card number and the dialog and is run with the confirm keyboard,
            // whose value equals the password at this point.
            payTask = new PaymentSetupTask(this, bankCardNumber, dialog);
            payTask.execute(confirmInput);
        }
    }

    public void onBtnSelectBackClick(View view) {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(this);
        // The list shows Bank.getAllDisplayNames(), and each tap goes to bankClickListener.
        alertDlgBuilder.setAdapter(bankAdapter, bankClickListener);
        alertDlgBuilder.create().show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_account_input_password);

        sendId = getIntent().getStringExtra("SEND_ID");

        setupRequest = new SmsStatusRequest(this);
        setupRequest.setHandler(handler);

        bankCardNumberView = (TextView) findViewById(R.id.bank_card_number);
        passwordView = (EditText) findViewById(R.id.password);
        passwordConfirmView = (EditText) findViewById(R.id.password_confirm);

        passwordInput = new PasswordKeyboard(this, getWindow(),
                passwordView);
        confirmInput = new PasswordKeyboard(this, getWindow(), passwordConfirmView);

        bankAdapter = new ArrayAdapter(this,
                R.layout.activate_account_input_password_bank_item, R.id.text,
                Bank.getAllDisplayNames());

        // Bank must have at least one constant, or this index throws.
        bankType = Bank.values()[0];

        refreshSelectedBank();
    }

    protected void onResume() {
        // Both keyboards are reset on every resume, including the first one after onCreate.
        passwordInput.reset();
        confirmInput.reset();

        super.onResume();
    }
}
