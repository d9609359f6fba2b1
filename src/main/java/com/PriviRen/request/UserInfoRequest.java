/*
 * Parses a user info reply into a UserInfo, stores it as the global account and signals the
 * handler with arg1 set to 1.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoRequest extends ApiRequest2
{
	public UserInfoRequest(
			Context context)
	{
		super(context) ;
	}
	
	@Override
	final void handleResult(Object response)
	{
		try
		{
			// Reparsing toString accepts either a JSONObject or a JSON string; a parse error shows
			// a toast and sends no message.
			JSONObject obj = new JSONObject(response.toString()) ;

			UserInfo userInfo = new UserInfo() ;
			userInfo.parseJson(obj);

			ApplicationAPI.setAccount(userInfo);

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
