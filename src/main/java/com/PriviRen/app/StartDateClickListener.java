package com.PriviRen.app;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the calendar seeded with the outbound date as strings, then sets pickerTarget to 3.
 */
final class StartDateClickListener implements View.OnClickListener {

	final FlightActivity activity;

	StartDateClickListener(final FlightActivity activity) {

		this.activity = activity;
	}
    
    @Override
    public final void onClick(final View view) {

    	Bundle bundle = new Bundle();
    	bundle.putString("day", "" + activity.startDay);
    	bundle.putString("month", "" + activity.startMonth);
    	bundle.putString("year", "" + activity.startYear);
    	
    	activity.openCalendar(bundle);
    	activity.pickerTarget = 3;
    }
}
