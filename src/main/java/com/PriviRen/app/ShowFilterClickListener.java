package com.PriviRen.app;

import android.view.View;

/**
 * Shows the filter panel and its button bar. pickerTarget becomes 0, the same as when hiding.
 */
final class ShowFilterClickListener implements View.OnClickListener {

	final FlightActivity activity;

	ShowFilterClickListener(final FlightActivity activity) {

		this.activity = activity;
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {

    	this.activity.returnDateItem.setVisibility(View.VISIBLE);
    	this.activity.dividerLine.setVisibility(View.VISIBLE);
    	
    	this.activity.pickerTarget = 0;
    }
}
