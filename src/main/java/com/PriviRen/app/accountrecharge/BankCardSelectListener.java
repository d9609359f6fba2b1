package com.PriviRen.app.accountrecharge;

import android.content.DialogInterface;

import com.PriviRen.model.BankCard;

final class BankCardSelectListener implements DialogInterface.OnClickListener {
	final AccountRecharge2Activity activity;
	BankCardSelectListener(AccountRecharge2Activity activity) {
		this.activity = activity;
	}
	/**
	 * which is the adapter position, so it indexes the same userInfo.cards list the adapter shows.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.selectedCard = (BankCard) activity.userInfo.cards.get(which);
		activity.updateSelectedCard();
		dialog.dismiss();
	}
}
