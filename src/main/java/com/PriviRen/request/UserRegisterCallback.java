/*
 * On a registration result it calls onRegisterSuccess on the owning UserRegisterActivity; start
 * and showError simply defer to the base class.
 */
package com.PriviRen.request;

import android.content.Context;

import com.PriviRen.app.UserRegisterActivity;

/**
 * 用户注册返回的数据处理
 * 
 */
public final class UserRegisterCallback extends ApiRequest2
{
	/**
	 * The context must be a UserRegisterActivity for the cast in handleResult.
	 */
	public UserRegisterCallback(
			Context context)
	{
		super(context) ;
	}

	@Override
	public final void start()
	{
		super.start() ;
	}

	@Override
	final void showError()
	{
		super.showError() ;
	}

	@Override
	final void handleResult(Object response)
	{
		((UserRegisterActivity) context).onRegisterSuccess() ;
	}
}
