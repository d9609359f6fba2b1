/*
 * Lists the bank cards bound to the current account and lets the user add, edit or delete them.
 * onCreate loads UserInfo and inflates one row per card. Each row and its delete button carry the
 * card's index as a tag, which the listeners use. Deleting sends agent.card.delete, and removeCard
 * then rebuilds every row. Results 7 and 8 from the editor replace a card or append one. Every
 * change to the card list is written back with ApplicationAPI.setAccount.
 */
package com.PriviRen.app.payaccmgt;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.BankCard;
import com.PriviRen.model.UserInfo;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.BankCardManagementCallback;
import com.PriviRen.support.ScreenUtil;
import com.PriviRen.app.SubExitActivity;
import com.airailways.app.R;

import java.util.HashMap;

public class BankCardManagementActivity extends SubExitActivity {
    /**
     * Index of the card being deleted, read by removeCard; it has to match the card of the delete
     * request in flight.
     */
    int deleteIndex;
    /**
     * Index of the card being edited; onActivityResult uses it to find both the row and the list
     * slot to replace.
     */
    int editIndex;
    UserInfo userInfo;
    private ViewGroup bankListLayout;

    private void bindCardView(View view, BankCard card, int index) {
        TextView bankName = (TextView) view.findViewById(R.id.bankname);
        String bankCode = card.bankCode;
        // Unknown bank codes show an empty name.
        bankName.setText(bankCode.equals("ICBC") ? "中国工商银行"
                : bankCode.equals("ABC") ? "中国农业银行"
                        : bankCode.equals("CCB") ? "中国建设银行"
                                : bankCode.equals("PSBC") ? "中国邮政储蓄银行"
                                        : bankCode.equals("COMM") ? "交通银行"
                                                : bankCode.equals("CMB") ? "招商银行"
                                                        : bankCode.equals("CIB") ? "兴业银行"
                                                                : bankCode.equals("CMBC") ? "中国民生银行"
                                                                        : bankCode.equals("SDB") ? "深圳发展银行"
                                                                                : bankCode.equals("PAB") ? "平安银行"
                                                                                        : "");

        // Only the last four digits are shown; a number of four characters or fewer is shown
        // whole.
        String cardNo = card.cardNo.length() > 4 ? card.cardNo.substring(card.cardNo.length() - 4) : card.cardNo;
        ((TextView) view.findViewById(R.id.bankno)).setText(cardNo);

        // The same index is set on the row and on its delete button, so both listeners and
        // findViewWithTag can map a view back to its card.
        view.setTag(index);
        view.findViewById(R.id.delete).setTag(index);
        view.findViewById(R.id.delete).setOnClickListener(new BankCardSelectListener(this));
        view.setOnClickListener(new BankCardEditListener(this));
    }

    /**
     * Static, with the activity passed in. The session lookups can throw NetworkException, which
     * the caller must handle.
     */
    static void deleteCard(BankCardManagementActivity activity, String cardNo) throws NetworkException {
        ApiRequest request = new BankCardManagementCallback(activity);
        HashMap params = new HashMap<>();
        params.put("method", "agent.card.delete");
        params.put("username", ApplicationAPI.getSession().logName);
        if (ApplicationAPI.getSession().loginFlag != null
                && ApplicationAPI.getSession().loginFlag.length() > 0) {
            params.put("loginflag", ApplicationAPI.getSession().loginFlag);
        }
        params.put("cardno", cardNo);
        DialogHelper.showLoadingDialog(activity, request, R.string.loading).show();
        request.execute(params);
    }

    private void addCardViews() {
        // Row i is bound to card i, so the tags follow list order.
        for (int i = 0; i < userInfo.cards.size(); ++i) {
            View view = View.inflate(this, R.layout.bank_card_manage_item, null);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtil.get50DpInPixels());
            // The margins are in pixels, while the height is 50dp converted to pixels.
            p.setMargins(0, 5, 0, 5);
            bankListLayout.addView(view, p);

            BankCard card = (BankCard) userInfo.cards.get(i);
            bindCardView(view, card, i);
        }
    }

    public final void removeCard() {
        DialogHelper.dismissLoadingDialog();
        // All rows are dropped and rebuilt because removing a card shifts the index of every later
        // card, and the tags must follow.
        bankListLayout.removeAllViews();
        userInfo.cards.remove(deleteIndex);
        ApplicationAPI.setAccount(userInfo);
        addCardViews();
    }

    protected final void showDeleteConfirm(int index) {
        AlertDialog dialog = new AlertDialog.Builder(BankCardManagementActivity.this)
                .setTitle("删除").setMessage("是否删除该银行卡信息?")
                .setNegativeButton(android.R.string.cancel,
                        new CancelClickListener(this))
                .setPositiveButton(android.R.string.ok,
                        new DeleteCardClickListener(this, index))
                .setOnKeyListener(new BlockKeyListener(this)).create();
        dialog.show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7: card edited, 8: card added (result codes set by BankCardEditorActivity)
        if (resultCode == 7) {
            BankCard cardInfo = (BankCard) data.getSerializableExtra("cardInfo");
            // Finds the row by its integer tag before the list changes; the row keeps its tag when
            // it is rebound.
            View view = bankListLayout.findViewWithTag(editIndex);
            userInfo.cards.remove(editIndex);
            userInfo.cards.add(editIndex, cardInfo);
            ApplicationAPI.setAccount(userInfo);
            bindCardView(view, cardInfo, editIndex);
        }
        else if (resultCode == 8) {
            BankCard cardInfo = (BankCard) data.getSerializableExtra("cardInfo");
            View view = View.inflate(this, R.layout.bank_card_manage_item, null);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtil.get50DpInPixels());
            p.setMargins(0, 5, 0, 5);
            bankListLayout.addView(view, p);
            userInfo.cards.add(cardInfo);
            ApplicationAPI.setAccount(userInfo);
            // The new card is last in the list, so its index is the size minus one.
            bindCardView(view, cardInfo, userInfo.cards.size() - 1);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAddBankCard(View view) {
        // Five cards is the limit, and the editor opens in add mode only below it.
        if (userInfo.cards.size() == 5) {
            ToastUtils.showToast(this, "一个账号最多只能绑定5张银行卡");
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.setClass(this, BankCardEditorActivity.class);
            // Request code 0; onActivityResult looks only at the result code.
            startActivityForResult(intent, 0);
        }
    }

    public void onBack(View view) {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bank_card_manage);
        bankListLayout = (ViewGroup) findViewById(R.id.bank_list_layout);

        try {
            userInfo = ApplicationAPI.getAccount();
        }
        catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(this);
            // Returning here leaves userInfo null, and no rows are shown.
            return;
        }

        addCardViews();
    }
}
