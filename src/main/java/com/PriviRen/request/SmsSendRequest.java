/*
 * Requests an SMS of the given send type. The server's send id goes back to the handler in msg.obj
 * with what 1, while the error path sends what 0.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmsSendRequest extends ApiRequest2
{
	public SmsSendRequest(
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
		// If the response is not a JSONObject or has no sendid, sendId stays null and a what 1
		// message is still sent, so receivers must check obj for null.
		String sendId = null ;
		if (response instanceof JSONObject)
		{
			try
			{
				sendId = ((JSONObject) response).getString("sendid") ;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		if (handler != null)
		{
			Message msg = new Message() ;
			msg.what = 1 ;
			msg.obj = sendId ;
			handler.sendMessage(msg) ;
		}
	}
	
	/**
	 * sendType is sent unchanged, alongside the session login name and login flag.
	 */
	public final void sendSms(String sendType) throws NetworkException
	{
		Map<String, String> data = new HashMap<String, String>() ;
		data.put("method", "agent.sms.send") ;
		data.put("username", ApplicationAPI.getSession().logName) ;
		data.put("loginflag", ApplicationAPI.getSession().loginFlag) ;
		data.put("sendtype", sendType) ;
		execute(data) ;
	}
}
