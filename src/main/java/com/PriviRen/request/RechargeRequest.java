/*
 * Handles a recharge reply by parsing an OrderRef and posting it together with a status int under
 * recharge_result. The status is 0 from handleResult, or resultCode from the onResponse override.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.PriviRen.model.OrderRef;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值请求
 * 
 */
public final class RechargeRequest extends ApiRequest2
{
	public RechargeRequest(
			Context context)
	{
		super(context) ;
	}
	
	@Override
	final void onResponse(Object response)
	{
		// This override replaces the base response handling. It runs showError first, then parses
		// the order and posts resultCode with it; when resultCode is -1 nothing is posted.
		showError() ;
		OrderRef order = new OrderRef() ;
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
		if (resultCode != -1 && handler != null)
		{
			Message msg = new Message() ;
			Bundle bund = new Bundle() ;
			bund.putInt("recharge_result", resultCode) ;
			bund.putSerializable("recharge", order) ;
			msg.setData(bund) ;
			handler.sendMessage(msg) ;
		}
	}

	@Override
	final void handleResult(Object response)
	{
		// Same parsing as onResponse; on a bad response the order is still sent, empty or partly
		// filled, with status 0.
		OrderRef order = new OrderRef() ;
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
			bund.putInt("recharge_result", 0) ;
			bund.putSerializable("recharge", order) ;
			msg.setData(bund) ;
			handler.sendMessage(msg) ;
		}
	}
}
