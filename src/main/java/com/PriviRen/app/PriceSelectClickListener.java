/*
 * Requests a quotation for one cabin row and records that cabin and its row position.
 * FlightDetailLoadHandler reads both when the quote arrives, to select the cabin and move the
 * highlight.
 */
package com.PriviRen.app;

import android.view.View;

import com.PriviRen.model.Cabin;

final class PriceSelectClickListener implements View.OnClickListener {

    private final int position;
    
    final FlightDetailActivity activity;

    private final Cabin cabin;

    PriceSelectClickListener(final FlightDetailActivity activity, final Cabin cabin,
            final int position) {

        this.activity = activity;
        this.cabin = cabin;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {

    	FlightDetailActivity.requestQuotation(this.activity, this.cabin);
    	this.activity.quoteCabin = this.cabin;
    	this.activity.selectedIndex = this.position;
    }
}
