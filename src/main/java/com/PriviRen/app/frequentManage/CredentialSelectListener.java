package com.PriviRen.app.frequentManage;

import android.view.View;
import android.widget.AdapterView;

/**
 * Event - Credential type selected
 */
final class CredentialSelectListener implements AdapterView.OnItemClickListener {
	
	final FrequentAddActivity activity;

	/**
	 * Ctor
	 */
	CredentialSelectListener(FrequentAddActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	final public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// The dialog lists credentialTypeNames in order, so the row position indexes the
		// credential arrays directly.
		activity.selectCredentialType(arg2);
		activity.credntialDialog.dismiss();
	}
}
