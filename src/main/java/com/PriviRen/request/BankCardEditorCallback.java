/*
 * Request callback for the bank card editor: on a result it calls returnResult on the owning
 * BankCardEditorActivity and ignores the response body.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.payaccmgt.BankCardEditorActivity;

public final class BankCardEditorCallback extends ApiRequest2
{
	/**
	 * The context must be a BankCardEditorActivity, or the cast in handleResult fails.
	 */
	public BankCardEditorCallback(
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
		((BankCardEditorActivity) context).returnResult() ;
	}
}
