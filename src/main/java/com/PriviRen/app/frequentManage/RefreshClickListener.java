/*
 * Reloads the whole passenger list from the server when the refresh button is tapped.
 */
package com.PriviRen.app.frequentManage;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final FrequentInfoMaintainActivity activity;
	
	RefreshClickListener(FrequentInfoMaintainActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v){
		activity.loadPassengers();
	}
}
