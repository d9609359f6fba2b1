package com.PriviRen.app;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the calendar seeded with the return date, using the same keys as the outbound picker, then
 * sets pickerTarget to 4.
 */
final class EndDateClickListener implements View.OnClickListener {

	final FlightActivity activity;

	EndDateClickListener(final FlightActivity activity) {

		this.activity = activity;
	}
    
    @Override
    public final void onClick(final View view) {

    	Bundle bundle = new Bundle();
    	bundle.putString("day", "" + activity.endDay);
    	bundle.putString("month", "" + activity.endMonth);
    	bundle.putString("year", "" + activity.endYear);
    	
    	activity.openCalendar(bundle);
    	activity.pickerTarget = 4;
    }
}
