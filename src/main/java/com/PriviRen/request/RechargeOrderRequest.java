/*
 * Turns a recharge order reply into a PaymentRequest and posts it to the handler under
 * recharge_order_result.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.PriviRen.model.PaymentRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值订单请求
 * 
 */
public final class RechargeOrderRequest extends ApiRequest2
{
	public RechargeOrderRequest(
			Context context)
	{
		super(context) ;
	}
	
	@Override
	final void handleResult(Object response)
	{
		PaymentRequest order = new PaymentRequest() ;
		// A non-JSONObject response or a parse error still sends the PaymentRequest, left empty or
		// partly filled.
		if (response instanceof JSONObject)
		{
			try
			{
				order.fromJson((JSONObject) response);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		if (handler != null)
		{
			Message msg = new Message() ;
			Bundle bund = new Bundle() ;
			bund.putSerializable("recharge_order_result", order) ;
			msg.setData(bund) ;
			handler.sendMessage(msg) ;
		}
	}
}
