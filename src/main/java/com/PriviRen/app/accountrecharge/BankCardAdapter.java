/*
 * Lists AccountRecharge2Activity's bank cards for the card-choice dialog, showing each card's bank
 * name and last four digits. Positions map directly onto userInfo.cards, which
 * BankCardSelectListener relies on when it picks the chosen card by index.
 */
package com.PriviRen.app.accountrecharge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PriviRen.model.Bank;
import com.PriviRen.model.BankCard;
import com.airailways.app.R;

/**
 * The adapter reads activity.userInfo.cards on every call, so it always reflects the current list
 * rather than a copy.
 */
final class BankCardAdapter extends BaseAdapter {
	final AccountRecharge2Activity activity;
	BankCardAdapter(AccountRecharge2Activity activity) {
		this.activity = activity;
	}
	@Override
	public final int getCount() {
		return activity.userInfo.cards.size();
	}
	@Override
	public final Object getItem(int position) {
		return activity.userInfo.cards.get(position);
	}
	@Override
	public final long getItemId(int position) {
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BankCard item = (BankCard) getItem(position);
		// A recycled row is reused; only a new row is inflated, with no parent.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.account_recharge_bank_card_item, null);
		}
		// Each row is tagged with its BankCard, replacing any tag left from an earlier use of the
		// view.
		convertView.setTag(item);
		((TextView) convertView.findViewById(R.id.name)).setText(Bank.valueOf(item.bankCode).getDisplayName());
		((TextView) convertView.findViewById(R.id.number)).setText(item.cardNo.substring(item.cardNo.length() - 4));
		return convertView;
	}
}
