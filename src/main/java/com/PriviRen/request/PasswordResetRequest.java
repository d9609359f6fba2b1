/*
 * Sends a pay PIN reset with the session login name and login flag, then reports the outcome to
 * the handler: what 0 from showError, what 1 from handleResult.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;

import java.util.HashMap;
import java.util.Map;

public final class PasswordResetRequest extends ApiRequest2
{
	public PasswordResetRequest(
			Context context)
	{
		super(context) ;
	}

	/**
	 * payPin and sendId are put into the parameter map unchanged, null included.
	 */
	public final void resetPassword(String payPin, String sendId) throws NetworkException
	{
		Map<String, String> data = new HashMap<String, String>() ;
		data.put("method", "agent.passwd.reset") ;
		data.put("username", ApplicationAPI.getSession().logName) ;
		data.put("loginflag", ApplicationAPI.getSession().loginFlag) ;
		data.put("paypin", payPin) ;
		data.put("sendid", sendId) ;
		execute(data) ;
	}

	@Override
	final void showError()
	{
		// 发送处理消息
		if (handler != null)
		{
			// The failure message is queued before the base showError runs.
			Message msg = new Message() ;
			msg.what = 0 ;
			handler.sendMessage(msg) ;
		}
		super.showError() ;
	}
	
	@Override
	final void handleResult(Object response)
	{
		// 发送成功消息
		if (handler != null)
		{
			Message msg = new Message() ;
			msg.what = 1 ;
			handler.sendMessage(msg) ;
		}
	}
}
