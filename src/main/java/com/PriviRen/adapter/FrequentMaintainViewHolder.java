package com.PriviRen.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Caches a passenger row's views: its layout, delete button, name, credential type and number
 * fields.
 */
final class FrequentMaintainViewHolder {
	public View layoutRelative;
	public Button deleteButton;
	// 姓名
	public TextView nameView;
	// 证件
	public TextView certView;
	// 证件号码
	public TextView certNumberView;
}
