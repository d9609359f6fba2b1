/*
 * Handles a tap in the credential-type list of AirAddCustomActivity: the tapped row position is
 * passed as the credential type, then the type dialog is closed.
 */
package com.PriviRen.app;

import android.view.View;
import android.widget.AdapterView;

final class AirAddCustomItemClickListener implements AdapterView.OnItemClickListener {
	
	final AirAddCustomActivity activity;
	AirAddCustomItemClickListener(final AirAddCustomActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		activity.setCredentialType(position);
    	activity.idTypeDialog.dismiss();
    }
}
