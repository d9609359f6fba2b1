/*
 * Re-sorts the displayed flights when the sort radio button changes, then rebuilds the list
 * adapter over the sorted array.
 */
package com.PriviRen.app;

import android.widget.RadioGroup;

import com.PriviRen.adapter.FlightListAdapter;
import com.PriviRen.model.Flight;
import com.airailways.app.R;

import java.util.Arrays;

final class FlightSortListener implements RadioGroup.OnCheckedChangeListener {
	
	final FlightListActivity activity;
	
	FlightSortListener(FlightListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 如果当前没有航班，不排序
		if (activity.flights != null && activity.flights.length > 0) {
			// Sets the sort mode on Flight itself before Arrays.sort runs, so the natural order
			// depends on this static setting: 0 for radioTime, 1 for any other button.
			if (checkedId == R.id.radioTime)
				Flight.setSortMode(0); 
			else
				Flight.setSortMode(1);
			Arrays.sort(activity.flights);
			// flights is sorted in place and a new adapter is built over it, which keeps taps by
			// position matched to the right Flight.
			activity.adapter = new FlightListAdapter(activity,activity.flights);
			activity.flightListView.setAdapter(activity.adapter);
		}
	}
}
