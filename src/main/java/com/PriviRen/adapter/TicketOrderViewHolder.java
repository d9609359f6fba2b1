package com.PriviRen.adapter;

import android.widget.TextView;

/**
 * Caches a ticket order row's six text views for binding.
 */
final class TicketOrderViewHolder {
	TextView dateView;
	TextView typeView;
	TextView moneyView;
	TextView cityView;
	TextView statusView;
	TextView pnrView;
}
