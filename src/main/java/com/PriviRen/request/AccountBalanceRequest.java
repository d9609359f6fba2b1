/*
 * Fetches an account balance reply and hands it to the UI. The response is parsed into an
 * AccountInfo, which is posted to the handler under the key accountbalance.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.PriviRen.model.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐户余额查询
 * 
 */
public final class AccountBalanceRequest extends ApiRequest2
{
	public AccountBalanceRequest(
			Context context)
	{
		super(context) ;
	}
	
	@Override
	final void showError()
	{
		super.showError() ;
	}

	@Override
	final void handleResult(Object response)
	{
		// If the response is not a JSONObject, or parsing throws, the AccountInfo is still sent
		// empty or partly filled, so receivers cannot rely on its fields being set.
		AccountInfo info = new AccountInfo() ;
		if (response instanceof JSONObject)
		{
			try
			{
				info.parseJson((JSONObject) response);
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
			bund.putSerializable("accountbalance", info) ;
			msg.setData(bund) ;
			handler.sendMessage(msg) ;
		}
	}
}
