/*
 * Moves the flight search date one day forward and queries flights again for the new date, using
 * the activity's searchHandler.
 */
package com.PriviRen.app;

import android.view.View;

import com.airailways.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 航班查询结果，点击下一天
 */
final class NextDayClickListener implements View.OnClickListener {
	
	final FlightListActivity activity;
	
	NextDayClickListener(FlightListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// If no calendar has been set yet, a click does nothing.
		if (activity.calendar != null) {
			// Calendar.add rolls over month and year, so the last day of a month becomes the first
			// day of the next.
			activity.calendar.add(Calendar.DAY_OF_MONTH, 1);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String date = formatter.format(activity.calendar.getTime());
			// The shared calendar is changed in place before the query starts, so it stays moved
			// even if the query fails.
			activity.queryFlights(date, activity.getString(R.string.air_home_air_query_loading), activity.searchHandler);
		}
	}
}
