/*
 * Reports only success or failure to the handler: what 1 from handleResult, or what 0 queued
 * before the base showError. The response body is ignored.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Message;

public final class SmsStatusRequest extends ApiRequest2
{
	public SmsStatusRequest(
			Context context)
	{
		super(context) ;
	}
	
	@Override
	final void showError()
	{
		if (handler != null)
		{
			Message msg = new Message() ;
			msg.what = 0 ;
			handler.sendMessage(msg) ;
		}
		super.showError() ;
	}

	@Override
	final void handleResult(Object response)
	{
		if (handler != null)
		{
			Message msg = new Message() ;
			msg.what = 1 ;
			handler.sendMessage(msg) ;
		}
	}
}
