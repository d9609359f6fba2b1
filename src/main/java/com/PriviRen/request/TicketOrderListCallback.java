/*
 * Forwards the raw response to onFlightOrdersLoaded on the owning TicketOrderListActivity; errors
 * get only the base handling.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.TicketOrderListActivity;

/**
 * 机票订单列表返回的数据处理
 * 
 */
public final class TicketOrderListCallback extends ApiRequest2
{
	/**
	 * Construct this with a TicketOrderListActivity context, or the cast in handleResult throws.
	 */
	public TicketOrderListCallback(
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
		((TicketOrderListActivity) context).onFlightOrdersLoaded(response) ;
	}
}
