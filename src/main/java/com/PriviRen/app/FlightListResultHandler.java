/*
 * Updates the flight list screen after a query. A success reply (arg1 of 1) loads flights from the
 * message data and warns when there are none. Any other arg1 clears the current flights and
 * redraws the list and the date, route and trip-type labels. Both paths then refresh the day
 * buttons for the activity's calendar and close the loading dialog.
 */
package com.PriviRen.app;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.adapter.FlightListAdapter;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.airailways.app.R;

import java.text.SimpleDateFormat;

final class FlightListResultHandler extends Handler {

    final FlightListActivity activity;

    FlightListResultHandler(final FlightListActivity activity) {

        super();
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(final Message msg) {

        super.handleMessage(msg);
        
        if (msg.arg1 == 1) {
        	
        	this.activity.loadFlights(msg.getData());
			if(this.activity.flights == null || this.activity.flights.length == 0) {
				ToastUtils.showToast(this.activity, this.activity.getString(R.string.flight_list_null));
			}
						
        } else {

        	
        	if (this.activity.flights != null) {
        		FlightListActivity.clearFlights(activity);
            }
			
            // A fresh adapter is bound to the current flights array rather than reusing the old
            // one.
            this.activity.adapter = new FlightListAdapter(this.activity, this.activity.flights);
            this.activity.flightListView.setAdapter(this.activity.adapter);
      
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            this.activity.timeText.setText(format.format(this.activity.calendar.getTime()));
            this.activity.routeText.setText(this.activity.getString(R.string.can_flight_list_route, this.activity.fromCity, this.activity.toCity));
    		
    		// returnState 3 selects the return label, 1 the one-way label, and any other value the
    		// outbound label.
    		if(this.activity.returnState == 3)
    			this.activity.flightTypeText.setText("返程");
    		else if(this.activity.returnState == 1)
    			this.activity.flightTypeText.setText("单程 ");
    		else 
    			this.activity.flightTypeText.setText("去程 ");
        }
        
        FlightListActivity.refreshDayButtons(this.activity, this.activity.calendar);

        DialogHelper.dismissLoadingDialog();
    }
}
