/*
 * Handles a tap on the letter index beside the passenger list. It finds the section for the tapped
 * letter, scrolls to it, shows the letter label and schedules the label to hide.
 */
package com.PriviRen.app;

import android.view.View;
import android.widget.AdapterView;

final class SelectCustomSearchItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectCustomActivity activity;
	SelectCustomSearchItemClickListener(SelectCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
            // Index rows and sections are separate lists, so the tapped letter is searched for in
            // sectionLabels. A negative result means that letter has no section, and the handler
            // returns before the list or label changes.
            int sectionIndex = SelectCustomActivity.indexOfLetter(activity.sectionLabels, SelectCustomActivity.indexLetters[index]);
        if (sectionIndex < 0) return;
            activity.passengerList.setSelectionFromTop(((Integer) activity.sectionPositions.get(sectionIndex)).intValue(), 0);
            if (!activity.positionLabelVisible) {
            	activity.positionLabelVisible = true;
            	activity.positionLabel.setVisibility(View.VISIBLE);
            }
            // The label text comes from indexItems at the tapped index, not from the section that
            // was found.
            activity.positionLabel.setText((String) activity.indexItems.get(index));
            activity.handler.removeCallbacks(activity.hideLabelTask);
            // Cancelling the pending hide before posting it again restarts the 800 ms countdown on
            // every tap.
            activity.handler.postDelayed(activity.hideLabelTask, 800);
            activity.skipNextScroll = true;
	}
}
