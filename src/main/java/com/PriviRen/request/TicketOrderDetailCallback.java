/*
 * Passes a ticket order detail response to the owning TicketOrderDetailActivity. On the error path
 * it finishes that activity after the base error handling.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.TicketOrderDetailActivity;

/**
 * 机票订单明细返回的数据处理
 * 
 */
public final class TicketOrderDetailCallback extends ApiRequest2
{
	/**
	 * The context must be a TicketOrderDetailActivity for both casts.
	 */
	public TicketOrderDetailCallback(
			Context context)
	{
		super(context) ;
	}
	
	@Override
	final void showError()
	{
		super.showError() ;
		((TicketOrderDetailActivity) context).finish() ;
	}

	@Override
	final void handleResult(Object response)
	{
		((TicketOrderDetailActivity) context).onOrderResponse(response) ;
	}
}
