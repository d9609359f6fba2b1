/*
 * Verifies an SMS code for an earlier send and tells the handler the outcome: what 1 from
 * handleResult, or what 0 queued before the base showError runs.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.exception.NetworkException;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证请求
 * 
 */
public final class SmsVerifyRequest extends ApiRequest2
{
	public SmsVerifyRequest(
			Context context)
	{
		super(context) ;
	}

	/**
	 * The request carries the session login name and login flag together with the send id, the
	 * entered code and an optional id card number.
	 */
	public final void verifySms(String sendId, String smsCode, String idCard) throws NetworkException
	{
		Map<String, String> data = new HashMap<String, String>() ;
		data.put("method", "agent.sms.verify") ;
		data.put("username", ApplicationAPI.getSession().logName) ;
		data.put("loginflag", ApplicationAPI.getSession().loginFlag) ;
		data.put("sendid", sendId) ;
		data.put("smscode", smsCode) ;
		// A null idCard is sent as an empty string, so the idcard key always has a non-null value.
		data.put("idcard", idCard == null ? "" : idCard) ;
		execute(data) ;
	}
	
	@Override
	final void showError()
	{
		// 发送处理消息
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
		// 发送成功消息
		if (handler != null)
		{
			Message msg = new Message() ;
			msg.what = 1 ;
			handler.sendMessage(msg) ;
		}
	}
}
