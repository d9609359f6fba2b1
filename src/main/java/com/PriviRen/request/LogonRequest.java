/*
 * Handles a logon reply. The response text is parsed, its logoninfo object becomes a
 * CustomerAccount stored as the global session, and the handler is notified with arg1 set to 1.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.model.CustomerAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行登陆动作
 * 
 */
public final class LogonRequest extends ApiRequest2
{
	public LogonRequest(
			Context context)
	{
		super(context) ;
	}
	
	@Override
	final void handleResult(Object response)
	{
		try
		{
			// Reparsing toString lets this accept either a JSONObject or a JSON string. A missing
			// logoninfo key throws JSONException, so no session is stored and no message is sent;
			// only a toast is shown.
			JSONObject obj = new JSONObject(response.toString()) ;
			obj = obj.getJSONObject("logoninfo") ;
			CustomerAccount session = new CustomerAccount() ;
			session.fromJson(obj) ;
			ApplicationAPI.setSession(session) ;
			if (handler != null)
			{
				Message msg = new Message() ;
				msg.arg1 = 1 ;
				handler.sendMessage(msg) ;
			}
		}
		catch (JSONException e)
		{
			ToastUtils.showToast(context, "\ufffd\ufffd\ufffd\ufffd\ucce3") ;
			e.printStackTrace();
		}
	}
}
