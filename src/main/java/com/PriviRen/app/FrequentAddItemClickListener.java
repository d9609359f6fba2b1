/*
 * Applies the credential type picked on the frequent-passenger edit page, passing the row
 * position, then closes the dialog the list sits in.
 */
package com.PriviRen.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * 常用旅客编辑页面，证件类型列表单击监听
 */
final class FrequentAddItemClickListener implements AdapterView.OnItemClickListener {
	
	final FrequentAddActivity activity;
	
	FrequentAddItemClickListener(FrequentAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	activity.selectCredentialType(position);
        activity.dialog.dismiss();
    }
}
