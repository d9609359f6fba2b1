/*
 * Confirms deletion of the card at the index fixed when the listener was built. With a single card
 * left it refuses with a toast, because an account must keep at least one bound card. Otherwise it
 * passes that card's number to BankCardManagementActivity.deleteCard.
 */
package com.PriviRen.app.payaccmgt;

import android.content.DialogInterface;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.BankCard;

final class DeleteCardClickListener implements DialogInterface.OnClickListener {
    final BankCardManagementActivity activity;
    private final int index;

    DeleteCardClickListener(BankCardManagementActivity activity, int index) {
      this.activity = activity;
      this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      if (activity.userInfo.cards.size() == 1) {
        ToastUtils.showToast(activity, "对不起，一个账户至少绑定一张银行卡。");
      } else {
        try {
          // index was captured at construction, so userInfo.cards must still hold the same card at
          // that position when the button is pressed.
          BankCardManagementActivity.deleteCard(activity, ((BankCard) activity.userInfo.cards.get(index)).cardNo);
        } catch (NetworkException e) {
          ApplicationAPI.showLoginExpiredDialog(activity);
        }
      }
    }
  }
