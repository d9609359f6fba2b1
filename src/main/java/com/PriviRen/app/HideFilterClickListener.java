package com.PriviRen.app;

import android.view.View;

/**
 * Hides the filter panel and its button bar, then sets pickerTarget to 0.
 */
final class HideFilterClickListener implements View.OnClickListener {

	final FlightActivity activity;

	HideFilterClickListener(final FlightActivity activity) {

		this.activity = activity;
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(final View view) {

    	this.activity.returnDateItem.setVisibility(View.GONE);
    	this.activity.dividerLine.setVisibility(View.GONE);
    	
    	this.activity.pickerTarget = 0;
    }
}
