/*
 * Second step of account recharge: shows the user's identity and a bank card, takes a payment
 * password on PasswordKeyboard and starts RechargeConfirmTask, which sends the recharge with the
 * order data from step one. Fields are package-visible because the adapter, listeners, task and
 * handler in this package read and change them. BankCardSelectListener sets selectedCard,
 * CardDialogDismissListener cancels confirmTask, and RechargeResultHandler clears
 * passwordKeyboard. A RESULT_OK from the result screen is passed back to AccountRecharge1Activity.
 */
package com.PriviRen.app.accountrecharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.app.SubExitActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.Bank;
import com.PriviRen.model.BankCard;
import com.PriviRen.model.PaymentRequest;
import com.PriviRen.model.UserInfo;
import com.PriviRen.request.EncryptDataTask;
import com.PriviRen.request.RechargeRequest;
import com.melreria.view.PasswordKeyboard;
import com.airailways.app.R;

public class AccountRecharge2Activity extends SubExitActivity {
    PasswordKeyboard passwordKeyboard;

    UserInfo userInfo;
    BankCard selectedCard;
    double amount;
    PaymentRequest order;
    RechargeRequest rechargeRequest;
    EncryptDataTask confirmTask;
    private Handler handler = new RechargeResultHandler(this);

    private BaseAdapter bankCardAdapter = new BankCardAdapter(this);

    /**
     * Shows the bank name and the last four digits of the chosen card and enables the next step.
     * With no card it shows a notice and disables both views. cardNo needs at least four
     * characters.
     */
    final void updateSelectedCard() {
        if (selectedCard != null) {
            ((TextView) findViewById(R.id.bank_name)).setText(Bank.valueOf(selectedCard.bankCode).getDisplayName());
            ((TextView) findViewById(R.id.card_number)).setText(selectedCard.cardNo.substring(selectedCard.cardNo.length() - 4));
            findViewById(R.id.btn_next_step).setEnabled(true);
        }
        else {
            ((TextView) findViewById(R.id.bank_name)).setText("您没有银行卡信息");
            findViewById(R.id.bank_name).setEnabled(false);
            findViewById(R.id.btn_next_step).setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK closes this screen; any other code from the result screen leaves it open
        // for another attempt.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBtnNextStepClick(View v) {
		String password = passwordKeyboard.getInput();
		// The typed password must be 6 to 16 characters long before anything is sent.
		if (password.length() < 6 || password.length() > 16) {
			Toast.makeText(this, "请输入6~16位支付密码", Toast.LENGTH_SHORT).show();
			return;
		}
		final Dialog dialog = DialogHelper.showLoadingDialog(this, rechargeRequest, "请等待");
		// Dismissing the loading dialog, including by cancelling it, cancels the running confirm
		// task.
		dialog.setOnDismissListener(new CardDialogDismissListener(this));
		dialog.show();
		confirmTask = new RechargeConfirmTask(this, dialog);
		confirmTask.execute(passwordKeyboard);
	}

    public void onBtnShowBankListClick(View view) {
        // With no cards the button does nothing.
        if (userInfo.cards.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setAdapter(bankCardAdapter, new BankCardSelectListener(this));
            builder.create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_recharge_select_bank_card);
        
        amount = getIntent().getDoubleExtra("AMOUNT", 0.0);
        order = (PaymentRequest) getIntent().getSerializableExtra("recharge_order_result");

        // On an expired session onCreate returns early, leaving userInfo and passwordKeyboard null
        // and the text views unfilled.
        try {
            userInfo = ApplicationAPI.getAccount();
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(this);
            return;
        }
        //获取默认银行卡
        if (userInfo.cards.size() > 0) {
            selectedCard = (BankCard) userInfo.cards.get(0);
        }

        EditText password = (EditText) findViewById(R.id.password);
        passwordKeyboard = new PasswordKeyboard(this, getWindow(), password);

        // rechargeRequest is created once and serves both as the loading dialog's cancel target and as
        // the request RechargeConfirmTask sends.
        rechargeRequest = new RechargeRequest(this);
        rechargeRequest.setHandler(handler);
        rechargeRequest.setErrorMessage("支付失败");

        ((TextView) findViewById(R.id.name)).setText(userInfo.name);
        ((TextView) findViewById(R.id.id)).setText(new StringBuilder(userInfo.idCard.substring(0, 6)).append("******").append(userInfo.idCard.substring(userInfo.idCard.length() - 4)).toString());
        ((TextView) findViewById(R.id.mobile)).setText(userInfo.mobile);
        updateSelectedCard();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		return super.onKeyDown(keyCode, event);
	}

    /**
     * The password keyboard is refreshed before the activity resumes. It is unset when onCreate
     * stopped at an expired session.
     */
    @Override
    protected void onResume() {
        if (passwordKeyboard != null) {
            passwordKeyboard.reset();
        }
        super.onResume();
    }
}
