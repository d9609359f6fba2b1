/*
 * Opens TicketOrderDetailActivity for a tapped ticket order, passing its order number under
 * order_no. Taps made while the recharge tab is checked are ignored.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.PriviRen.model.QueryOrder2;
import com.airailways.app.R;

final class TicketOrderListItemClickListener implements AdapterView.OnItemClickListener {
	
	final TicketOrderListActivity activity;
	
	TicketOrderListItemClickListener(TicketOrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	if (activity.orderTypeGroup.getCheckedRadioButtonId() == R.id.orderTicket) {
    		Intent intent = new Intent(activity.context, TicketOrderDetailActivity.class);
        	intent.putExtra("order_no", ((QueryOrder2) activity.orderAdapter.items.get(position)).getOrderNo());
        	// Request code 0 lets the list activity receive the detail page's result.
        	activity.startActivityForResult(intent, 0);
    	}
    }
}
