package com.PriviRen.adapter;

import android.widget.TextView;

/**
 * Caches a recharge row's order number, amount and time views.
 */
final class RechargeRecordViewHolder {
	 TextView orderNoView;
	 TextView orderMoneyView;
	 TextView orderTimeView;
}
