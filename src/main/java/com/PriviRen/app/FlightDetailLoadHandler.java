/*
 * Applies a price quote reply on the detail screen: the quoted cabin becomes the selected cabin,
 * and the reply data is kept as priceBundle for the later search step.
 */
package com.PriviRen.app;

import android.os.Handler;
import android.os.Message;

import com.PriviRen.apis.DialogHelper;
import com.airailways.app.R;

final class FlightDetailLoadHandler extends Handler {

    final FlightDetailActivity activity;

    FlightDetailLoadHandler(final FlightDetailActivity activity) {

        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(final Message msg) {

        super.handleMessage(msg);
        
        // quoteCabin was recorded by PriceSelectClickListener when the quote was requested.
        this.activity.selectedCabin = this.activity.quoteCabin;
        this.activity.priceBundle = msg.getData();
        
        if(this.activity.priceBundle != null) {
            FlightDetailActivity.showPriceDetail(this.activity, this.activity.priceBundle, this.activity.selectedCabin);

            DialogHelper.dismissLoadingDialog();//取消查询等待窗口
            
            // A negative selectedIndex leaves the highlighting alone. Otherwise the old row is
            // whitened first, using defaultCabinIndex before that field is overwritten with the
            // new row.
            if(this.activity.selectedIndex >= 0) {
	            this.activity.cabinsLayout.getChildAt(this.activity.defaultCabinIndex).setBackgroundResource(R.drawable.can_selector_white);
	            this.activity.cabinsLayout.getChildAt(this.activity.selectedIndex).setBackgroundResource(R.drawable.btn_white_bg_down);
	            this.activity.defaultCabinIndex = this.activity.selectedIndex;
            }
        }
    }
}
