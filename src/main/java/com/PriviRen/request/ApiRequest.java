/*
 * Abstract base that holds the Context, an async connection task and the Handler that receives
 * results; subclasses supply start and execute.
 */
package com.PriviRen.request;

import android.content.Context;
import android.os.Handler;

import com.PriviRen.apis.ConnectionAsyncTask;

/**
 * 请求基类，给子类提供功能。
 * 
 */
public abstract class ApiRequest {

	protected Context context;
	/** 默认异步接口 **/
	protected ConnectionAsyncTask api;
	/** 结果返回通知接口 **/
	protected Handler handler;

	public ApiRequest(Context context) {
		this.context = context;
	}

	/**
	 * 开始入口，由子类实现
	 */
	public abstract void start();

	/**
	 * 执行请求
	 * 
	 * @param params
	 *            请求的参数
	 */
	public abstract void execute(Object... params);

	/**
	 * 设置结果返回通知接口
	 * 
	 * @param handler
	 *            结果通知
	 */
	public final void setHandler(Handler handler) {
		// Call this before a result arrives, because handler stays null until it is set.
		this.handler = handler;
	}

}
