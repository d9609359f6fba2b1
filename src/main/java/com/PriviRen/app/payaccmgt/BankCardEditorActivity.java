/*
 * Adds a new bank card or edits an existing one, depending on the "type" extra: 0 edits the card
 * passed as "cardInfo" and 1 adds a card. The card number field regroups itself into blocks of
 * four as the user types. It uses suppressTextChange to skip the change event caused by its own
 * setText. onConfirm strips the spaces, validates the number, maps the spinner position to a bank
 * code and sends an agent.card.edit or agent.card.add request. returnResult then hands the card
 * back as an extra, with result code 7 for edit or 8 for add.
 */
package com.PriviRen.app.payaccmgt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.BankCard;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.BankCardEditorCallback;
import com.PriviRen.request.BankCardEditorSaveCallback;
import com.PriviRen.app.SubExitActivity;
import com.airailways.app.R;

import java.util.HashMap;

public class BankCardEditorActivity extends SubExitActivity implements TextWatcher {
    /**
     * 0 means edit and 1 means add; with any other value no title is set and onConfirm sends
     * nothing.
     */
    private int editType;
    private Spinner bankSpinner;
    private EditText cardNoInput;
    /**
     * The card number without spaces, stored by onConfirm and returned by returnResult.
     */
    private String cardNo;
    private String selectedBankCode;
    /**
     * Runs parallel to the bankname array that fills the spinner, so a spinner position is also an
     * index into this array.
     */
    private String[] bankCodes;
    /**
     * Set while onTextChanged writes the formatted text back, so the nested change event is
     * ignored.
     */
    private boolean suppressTextChange = false;
    /**
     * Set only in edit mode; add mode never reads it.
     */
    private BankCard cardInfo;

    public final void returnResult() {
        DialogHelper.dismissLoadingDialog();
        Intent data = new Intent();
        // The returned card is built from the confirmed values, so its card type is always 1 and
        // its number has no spaces.
        BankCard cardInfo = new BankCard();
        cardInfo.bankCode = selectedBankCode;
        cardInfo.cardType = 1;
        cardInfo.cardNo = cardNo;

        Bundle bundle = new Bundle();
        bundle.putSerializable("cardInfo", cardInfo);

        data.putExtras(bundle);

        // Result 7 is for edit and 8 for add; any other type keeps the activity open without a
        // result.
        if (editType == 0) {
            setResult(7, data);
            finish();
        }
        else if (editType == 1) {
            setResult(8, data);
            finish();
        }
    }

    public void afterTextChanged(Editable s) {
        // Clears the flag once the change caused by onTextChanged's own setText has finished, so
        // the next edit by the user is formatted again.
        if (suppressTextChange) {
            suppressTextChange = false;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void onConfirm(View view) {
        String cardNo = cardNoInput.getText().toString();

        // Removes the spaces added by the formatter; "1234 5678 9012 3456" becomes sixteen digits
        // and passes the check below.
        cardNo = cardNo.replaceAll(" ", "");
        if (!cardNo.matches("[0-9]{16,19}")) {
            ToastUtils.showToast(this, "请输入正确的银行卡号.");
        }
        else {
            // For an ArrayAdapter the item id equals the position, so this picks the code at the
            // same index as the bank name shown.
            selectedBankCode = bankCodes[(int) bankSpinner.getSelectedItemId()];
            this.cardNo = cardNo;

            ApiRequest request = null;

            if (editType == 0) {
                try {
                    // The request names the edited card by its number from before the change.
                    String oldCardNo = cardInfo.cardNo;
                    request = new BankCardEditorSaveCallback(this);
                    HashMap params = new HashMap<>();
                    params.put("method", "agent.card.edit");
                    params.put("username", ApplicationAPI.getSession().logName);
                    // loginflag is sent only when the session has a non-empty value.
                    if (ApplicationAPI.getSession().loginFlag != null
                            && ApplicationAPI.getSession().loginFlag.length() > 0) {
                        params.put("loginflag", ApplicationAPI.getSession().loginFlag);
                    }
                    params.put("oldcardno", oldCardNo);
                    params.put("bankcode", selectedBankCode);
                    params.put("cardtype", "1");
                    params.put("cardno", this.cardNo);
                    DialogHelper.showLoadingDialog(this, request, R.string.loading).show();
                    // The loading dialog is bound to the request. A NetworkException from the
                    // session lookup shows the login-expired dialog instead.
                    request.execute(params);
                }
                catch (NetworkException e) {
                    ApplicationAPI.showLoginExpiredDialog(this);
                }
            }
            else if (editType == 1) {
                try {
                    request = new BankCardEditorCallback(this);
                    HashMap params = new HashMap<>();
                    params.put("method", "agent.card.add");
                    params.put("username", ApplicationAPI.getSession().logName);
                    if (ApplicationAPI.getSession().loginFlag != null
                            && ApplicationAPI.getSession().loginFlag.length() > 0) {
                        params.put("loginflag", ApplicationAPI.getSession().loginFlag);
                    }
                    params.put("bankcode", selectedBankCode);
                    params.put("cardtype", "1");
                    params.put("cardno", this.cardNo);
                    DialogHelper.showLoadingDialog(this, request, R.string.loading).show();
                    request.execute(params);
                }
                catch (NetworkException e) {
                    ApplicationAPI.showLoginExpiredDialog(this);
                }
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0, edit mode, when the extra is missing.
        editType = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.bank_card_editor);

        TextView title = (TextView) findViewById(R.id.title);
        cardNoInput = (EditText) findViewById(R.id.bank_no);
        cardNoInput.addTextChangedListener(this);

        bankCodes = getResources().getStringArray(R.array.bankcode);

        bankSpinner = (Spinner) findViewById(R.id.select_bank);
        ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(this,
                R.array.bankname,
                R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        bankSpinner.setAdapter(adapter);

        if (editType == 0) {
            title.setText("编辑银行卡信息");

            cardInfo = (BankCard) getIntent().getSerializableExtra("cardInfo");

            // Stays -1 when the card's code is not in bankCodes, and the spinner then keeps its
            // default item.
            int bankIndex = -1;
            String bankCode = cardInfo.bankCode;

            if (bankCodes != null && bankCodes.length != 0) {
                for (int i = 0; i < bankCodes.length; ++i) {
                    if (bankCodes[i].equals(bankCode)) {
                        bankIndex = i;
                        break;
                    }
                }
            }

            if (bankIndex >= 0) {
                bankSpinner.setSelection(bankIndex);
            }
            // Setting the text runs onTextChanged, so the stored number appears already grouped in
            // fours.
            cardNoInput.setText(cardInfo.cardNo);

        }
        else if (editType == 1) {
            title.setText("新增银行卡信息");
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (suppressTextChange) {
            return;
        }

        // Text of up to four characters, spaces included, is left as typed.
        if (s == null || s.length() <= 4) {
            return;
        }

        // Existing spaces are removed first, so each pass regroups from scratch whether the user
        // typed or deleted.
        String text = s.toString().replaceAll(" ", "");

        suppressTextChange = true;

        // Regroup the digits into blocks of four separated by spaces
        if (text != null && text.length() > 4) {
            // Example with 10 digits "1234567890": blockCount = 2 and evenBlocks is false, giving
            // "1234 5678 90". With 8 digits, evenBlocks is true and no trailing space is added,
            // giving "1234 5678".
            int blockCount = text.length() / 4;
            boolean evenBlocks = (text.length() % 4 == 0);
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < blockCount; ++i) {
                sb.append(text.substring(i * 4, (i + 1) * 4));
                if (evenBlocks && i == blockCount - 1) {
                    continue;
                }
                sb.append(" ");
            }

            if (!evenBlocks) {
                sb.append(text.substring(blockCount * 4));
            }
            text = sb.toString();
        }

        // Writing the text back fires the listener again, and the flag set above makes that nested
        // call return at once. The cursor then moves to the end.
        cardNoInput.setText(text);
        cardNoInput.setSelection(text.length());
    }
}
