/*
 * Opens FlightDetailActivity for the tapped flight in the search results. It stores the flight as
 * the activity's selectedFlight and packs the query command, flight and ticket rules into a nested
 * bundle. The first-leg bundles are added only when returnState is 3. City names, return date and
 * a possibly changed returnState are passed as plain extras.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.PriviRen.model.Flight;

/**
 * 航班查询结果，点击列表条目
 */
final class FlightItemClickListener implements AdapterView.OnItemClickListener {
	
	final FlightListActivity activity;
	
	FlightItemClickListener(FlightListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	
        // position indexes flights directly, so the array must stay in the same order as the
        // adapter rows; FlightSortListener keeps this true by sorting flights in place before
        // rebuilding the adapter.
        activity.selectedFlight = (Flight)activity.flights[position];
        //航班详细信息
        Intent intent=new Intent(activity,FlightDetailActivity.class);
		
		Bundle flightBundle=new Bundle();
		flightBundle.putSerializable("commandInfo", activity.commandInfo);
		flightBundle.putSerializable("flight", activity.selectedFlight);
		flightBundle.putSerializable("ticketrule", activity.ticketRules);

		Bundle mBundle=new Bundle();
		if(activity.returnState==3){//往返机票
			//第一程航班
			mBundle.putBundle("goPriceBundle", activity.goPriceBundle);
			mBundle.putBundle("goFlightBundle", activity.goFlightBundle);
		}
		mBundle.putBundle("flightbundle",flightBundle);//航班Bundle
		
		intent.putExtras(mBundle);//绑定bundle
		
		//出发城市
		intent.putExtra("from", activity.fromCity);
		intent.putExtra("to", activity.toCity);
		
		if(activity.returnState==3){
    		intent.putExtra("goCabincode", activity.goCabincode);
    		// A returnState of 3 is forwarded as 4, together with the first leg's cabin code; any
    		// other value is passed through unchanged.
    		intent.putExtra("returnState",4);
		}else{
			intent.putExtra("returnState",activity.returnState);
		}    		
		
		intent.putExtra("returndate",activity.returnDate);

		
		activity.startActivityForResult(intent, 0);//启动航班详细信息
		
    }
}
