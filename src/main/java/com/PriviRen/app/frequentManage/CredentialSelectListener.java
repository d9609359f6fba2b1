/*
 * Applies the tapped row of the credential type picker built in
 * FrequentAddActivity.credentialClick, then closes that picker.
 */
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
	final public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row position indexes the type name and value arrays in parallel.
		activity.selectCredentialType(position);
		activity.credentialDialog.dismiss();
	}
}
