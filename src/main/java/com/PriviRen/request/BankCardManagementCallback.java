/*
 * Callback for bank card management: on a result it tells the owning BankCardManagementActivity to
 * removeCard, and it ignores the response.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.payaccmgt.BankCardManagementActivity;

public final class BankCardManagementCallback extends ApiRequest2
{
	/**
	 * The context must be a BankCardManagementActivity for the cast in handleResult.
	 */
	public BankCardManagementCallback(
			Context context)
	{
		super(context);
	}
	
	@Override
	final void showError()
	{
		super.showError() ;
	}

	@Override
	final void handleResult(Object response)
	{
		((BankCardManagementActivity) context).removeCard() ;
	}
}
