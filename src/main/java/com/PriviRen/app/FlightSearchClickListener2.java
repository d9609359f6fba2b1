/*
 * Opens the date calendar from the flight results page, seeding it with the activity's current
 * day, month and year.
 */
package com.PriviRen.app;

import android.os.Bundle;
import android.view.View;

/**
 * 航班查询结果，打开日历选择日期
 */
final class FlightSearchClickListener2 implements View.OnClickListener {
	final FlightListActivity activity;
	
	FlightSearchClickListener2(FlightListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		//进入日历选择界面
		Bundle searchBundle=new Bundle();
		// Each value is turned into a string by concatenating it with an empty string, so the
		// calendar side must read it with getString.
		searchBundle.putString("day",activity.day+"" );
		searchBundle.putString("month",activity.month+"" );
		searchBundle.putString("year",activity.year+"" );
		
		activity.openCalendar(searchBundle);
	}
}
