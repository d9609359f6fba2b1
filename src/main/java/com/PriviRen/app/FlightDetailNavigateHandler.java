/*
 * Turns the reply to a return-flight query into a jump to the flight list. When arg1 is nonzero
 * and data is present, it starts FlightListActivity with the list data, the outbound price and
 * flight bundles, both dates and the outbound cabin code.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;

final class FlightDetailNavigateHandler extends Handler {

    final FlightDetailActivity activity;

    FlightDetailNavigateHandler(final FlightDetailActivity activity) {

        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(final Message msg) {

        super.handleMessage(msg);
        final int resultFlag = msg.arg1;
        // arg1 acts as a success flag; zero means nothing happens here.
        if(resultFlag != 0) {
        	final Bundle result = msg.getData();
        	if(result != null) {
        		Intent intent = new Intent(this.activity, FlightListActivity.class);
        		
        		Bundle bundle = new Bundle();
        		bundle.putBundle("flightListBundle", result);
        		bundle.putBundle("goPriceBundle", this.activity.priceBundle);
        		bundle.putBundle("goFlightBundle", this.activity.flightBundle);
        		intent.putExtras(bundle);

        		// from and to are swapped relative to the activity's cities, and returnState 3
        		// makes the list label this as the return leg.
        		intent.putExtra("from", this.activity.toCity);
        		intent.putExtra("to", this.activity.fromCity);
        		intent.putExtra("returnState", 3);

        		intent.putExtra("returndate", this.activity.returnDate);
        		intent.putExtra("godate", this.activity.goDate);

        		intent.putExtra("goCabincode", this.activity.selectedCabin.getCode());

        		this.activity.startActivityForResult(intent, 0);
        		
        		
        		DialogHelper.dismissLoadingDialog();//取消查询等待窗口
        	}

        }
    }
}
