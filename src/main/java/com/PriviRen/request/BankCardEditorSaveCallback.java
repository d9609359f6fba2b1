/*
 * Save callback for the bank card editor: a result makes the owning BankCardEditorActivity run
 * returnResult, whatever the response holds.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.payaccmgt.BankCardEditorActivity;

public final class BankCardEditorSaveCallback extends ApiRequest2
{
	/**
	 * Pass a BankCardEditorActivity as context, since handleResult casts to it.
	 */
	public BankCardEditorSaveCallback(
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
