/*
 * On click, shows the activity's airline dialog and then sets pickerTarget to 5, a value no other
 * listener here uses.
 */
package com.PriviRen.app;

import android.view.View;

/**
 * Reloads the flight activity, then sets pickerTarget to 5.
 */
final class RefreshClickListener implements View.OnClickListener {

	final FlightActivity activity;

	RefreshClickListener(final FlightActivity activity) {

		this.activity = activity;
	}
    
    @Override
    public final void onClick(final View view) {

    	FlightActivity.showAirlineDialog(activity);
    	
    	activity.pickerTarget = 5;
    }
}
