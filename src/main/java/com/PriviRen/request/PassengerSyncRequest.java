/*
 * Loads the passenger list from a sync reply into PassengerCache, saves it to user settings and
 * reports the outcome to the handler: what 5 on success, 6 on a parse failure.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Message;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.PassengerCache;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.settings.UserSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PassengerSyncRequest extends ApiRequest2
{
	public PassengerSyncRequest(
			Context context)
	{
		super(context) ;
	}
	
	@Override
	final void handleResult(Object response)
	{
		// All the work, including the cache load, is skipped when no handler is set.
		if (handler != null)
		{
			Message msg = new Message() ;
			try
			{
				// Expects a passengers object holding a passenger array. A non-JSONObject response
				// throws ClassCastException here, and a missing key gives what 6.
				JSONObject obj = ((JSONObject) response).getJSONObject("passengers") ;
				JSONArray psgs = obj.getJSONArray("passenger") ;
				PassengerCache.loadPassengers(psgs);

				// The stored text is the login name followed directly by the full response JSON. A
				// NetworkException from the save is only logged, and the message still reports
				// what 5.
				try
				{
					// 更新本地存储
					UserSettings.getInstance().setPassenger(
							new StringBuilder().append(ApplicationAPI.getSession().logName).append(response.toString()).toString());
				}
				catch (NetworkException e)
				{
					e.printStackTrace();
				}

				msg.what = 5 ;
			}
			catch (JSONException e)
			{
				msg.what = 6 ;
			}
			handler.sendMessage(msg) ;
		}
	}
}
