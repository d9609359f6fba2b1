/*
 * Reports a payment outcome to the handler as an int under pay_result: 0 from handleResult, or the
 * inherited resultCode from showError.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

/**
 * 付款请求结果处理
 * 
 */
public final class PayResultRequest extends ApiRequest2
{
	public PayResultRequest(
			Context context)
	{
		super(context) ;
	}
	
	@Override
	final void showError()
	{
		super.showError() ;
		// When resultCode is -1 nothing is sent, so the handler hears about an error only when a
		// specific code was set.
		if (resultCode != -1 && handler != null)
		{
			Message msg = new Message() ;
			Bundle bund = new Bundle() ;
			bund.putInt("pay_result", resultCode) ;
			msg.setData(bund) ;
			handler.sendMessage(msg) ;
		}
	}

	@Override
	final void handleResult(Object response)
	{
		if (handler != null)
		{
			Message msg = new Message() ;
			Bundle bund = new Bundle() ;
			bund.putInt("pay_result", 0) ;
			msg.setData(bund) ;
			handler.sendMessage(msg) ;
		}
	}
}
