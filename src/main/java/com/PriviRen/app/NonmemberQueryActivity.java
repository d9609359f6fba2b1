/*
 * Lets a non-member look up an order by its number or dial the service line. onClick checks the
 * typed number, shows a loading dialog tied to a NonmemberQueryRequest and sends a
 * flight.order.get call. showOrderDetail takes the reply, closes the loading dialog and opens
 * NonmemberOrderDetailActivity with the reply text. Back key presses are not passed to the
 * superclass.
 */
package com.PriviRen.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.PriviRen.apis.AppUtils;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.NonmemberQueryRequest;
import com.airailways.app.R;

import java.util.HashMap;

public class NonmemberQueryActivity extends SubExitActivity 
	implements View.OnClickListener {
	private Button dialButton;
	private Button queryButton;
	private EditText orderInput;
	private Dialog loadingDialog;
	
	/**
	 * orderDetail is passed on in its toString form under order_detail, the key the detail screen
	 * parses. A null argument throws NullPointerException.
	 */
	public final void showOrderDetail(Object orderDetail) {
		DialogHelper.dismissLoadingDialog();
		Intent intent = new Intent(this, NonmemberOrderDetailActivity.class);
		intent.putExtra("order_detail", orderDetail.toString());
		startActivity(intent);
	}
	
	public void onClick(View view) {
		if (dialButton.equals(view)) {
			AppUtils.dialPhone(this, getString(R.string.service_number));
		} else if (queryButton.equals(view)) {
			String orderNumber = orderInput.getText().toString();
			// Numbers shorter than 6 characters get an alert instead of a request. Longer numbers
			// face no upper limit and no character check.
			if (orderNumber != null && orderNumber.length() >= 6) {
				
				ApiRequest request = new NonmemberQueryRequest(this);
				HashMap<String, String> params = new HashMap<String, String>();
				
				loadingDialog = DialogHelper.showLoadingDialog(this, request, R.string.ticket_order_query_loading1);
				loadingDialog.show();
				// Connect to API
				params.put("method", "flight.order.get");
				params.put("order_no", orderNumber);
				
				// Execute
				request.execute(params);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setTitle(android.R.string.dialog_alert_title);
				builder.setMessage(R.string.alert_invalid_number);
				builder.setPositiveButton(android.R.string.ok,new NonmemberQueryDialogClickListener(this));
				
				AlertDialog alert = builder.create();
				alert.show();				
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nonmember_query);
		
		dialButton = (Button)findViewById(R.id.dial);
		dialButton.setOnClickListener(this);
		
		queryButton = (Button)findViewById(R.id.query);
		queryButton.setOnClickListener(this);
		
		orderInput = (EditText)findViewById(R.id.order_input);
		// The input also sends its clicks to onClick, but it matches neither button, so onClick
		// does nothing with them.
		orderInput.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// A back key-down returns false without calling the superclass, so the base class's back
    	// handling is skipped.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
    		return false;
 		}
    	return super.onKeyDown(keyCode, event);
	}
}
