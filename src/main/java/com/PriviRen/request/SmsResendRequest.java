/*
 * Asks for an SMS to be resent for an earlier send id and reports to the handler: what 0 on the
 * error path, what 1 on a result.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信重发请求
 * 
 */
public final class SmsResendRequest extends ApiRequest2
{
	public SmsResendRequest(
			Context context)
	{
		super(context) ;
	}
	
	@Override
	final void showError()
	{
		// The error message is queued before the base showError runs.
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
	
	/**
	 * The request carries the session login name and login flag together with sendId, which
	 * identifies the earlier send.
	 */
	public final void resendSms(String sendId) throws NetworkException
	{
		Map<String, String> data = new HashMap<String, String>() ;
		data.put("method", "agent.sms.resend") ;
		data.put("username", ApplicationAPI.getSession().logName) ;
		data.put("loginflag", ApplicationAPI.getSession().loginFlag) ;
		data.put("sendid", sendId) ;
		execute(data) ;
	}
}
