/*
 * Receives a message carrying cabin prices and opens FlightDetailActivity for the current
 * activity.selectedFlight. It builds the same extras as a tap on a flight row, and also adds the
 * message data as pricebundle. It closes the loading dialog only after the detail page has been
 * launched. selectedFlight is read when the message arrives, so it must already hold the flight
 * the prices belong to.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

/**
 * 航班列表页面Handler
 */
final class FlightListHandler extends Handler {
	
	final FlightListActivity activity;
	
	FlightListHandler(FlightListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle=msg.getData();//舱位价格
		if(bundle!=null){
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
    		// The price data travels as its own nested bundle beside flightbundle, so the detail
    		// page reads each under its own key.
    		mBundle.putBundle("pricebundle",bundle);//舱位价格Bundle
    		mBundle.putBundle("flightbundle",flightBundle);//航班Bundle
    		
    		intent.putExtras(mBundle);//绑定bundle
    		
    		//出发城市
    		intent.putExtra("from", activity.fromCity);
    		intent.putExtra("to", activity.toCity);
    		if(activity.returnState==3){
        		intent.putExtra("goCabincode", activity.goCabincode);
        		// On a round trip (state 3), the detail page is told state 4 and receives the
        		// first leg's cabin code.
        		intent.putExtra("returnState",4);
    		}else{
    			intent.putExtra("returnState",activity.returnState);
    		}    		
    		
    		intent.putExtra("returndate",activity.returnDate);
    		
    		activity.startActivityForResult(intent, 0);
    		
    		// The dialog is dismissed after startActivityForResult, so the spinner stays up until
    		// navigation begins.
    		DialogHelper.dismissLoadingDialog();
		}
	}
}
