/*
 * Handles a tap on the alphabet index beside the city list. It jumps the list to the matching
 * section, shows the floating letter label, and schedules the label to hide.
 */
package com.PriviRen.app;

import android.view.View;
import android.widget.AdapterView;

final class SelectCityItemSelectListener implements AdapterView.OnItemClickListener {
	
	final SelectCityActivity activity;
	SelectCityItemSelectListener(SelectCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		// indexPositions maps an index row to the list position where its section starts; an
		// offset of 0 puts that row at the top.
		activity.cityListView.setSelectionFromTop(((Integer) activity.indexPositions.get(index)).intValue(), 0);
        if (!activity.positionLabelVisible) {
        	activity.positionLabelVisible = true;
        	activity.positionLabel.setVisibility(View.VISIBLE);
        }
        activity.positionLabel.setText((String) activity.indexLabels.get(index));
        activity.handler.removeCallbacks(activity.hideLabelTask);
        // Removing the pending hide first restarts the 800 ms timer, so quick taps keep the label
        // visible until 800 ms after the last tap.
        activity.handler.postDelayed(activity.hideLabelTask, 800);
        // The flag is left set for the activity to consume after this programmatic jump.
        activity.skipNextScroll = true;
	}
}
