/*
 * On click, opens the city selection like FirstTabClickListener, but sets pickerTarget to 2
 * instead of 1.
 */
package com.PriviRen.app;

import android.view.View;

/**
 * Refreshes the tabs, then sets pickerTarget to 2.
 */
final class SecondTabClickListener implements View.OnClickListener {

	final FlightActivity activity;

	SecondTabClickListener(final FlightActivity activity) {

		this.activity = activity;
	}
    
    @Override
    public final void onClick(final View view) {

    	this.activity.openCitySelect();
    	
    	this.activity.pickerTarget = 2;
    }
}
