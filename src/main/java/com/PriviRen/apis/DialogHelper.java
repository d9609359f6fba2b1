package com.PriviRen.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.PriviRen.request.ApiRequest;
import com.airailways.app.R;

/**
 * 提醒窗口助手类
 * 
 * */
public abstract class DialogHelper {
	
	/** 载入中窗口*/
	public static Dialog loadingDialog;
	/**
	 * Stops a second exit dialog from opening. The exit dialog's button, key and cancel listeners
	 * set it back to false.
	 */
	static boolean exitDialogShowing = false;
	
	/**
	 * 打开载入中的窗口
	 * @param request ApiRequest 异步请求的回调对象
	 * @param activity Activity 打开loadingDialog的Activity
	 * @param resid int loadingDialog中显示的文字的资源ID
	 * @return Dialog 返回loadingDialog的引用
	 * */
	public static Dialog showLoadingDialog(Activity activity,ApiRequest request,int resid){
		// Only the newest loading dialog is kept here, so dismissLoadingDialog closes that one
		// alone. This method builds the dialog but does not show it; the caller calls show().
		loadingDialog = new Dialog(activity, R.style.CustomDialogStyle);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(activity, R.layout.progressbar, null);
		TextView ltext = (TextView)view.findViewById(R.id.load_text);
		ltext.setText(resid);
		loadingDialog.setContentView(view);
		loadingDialog.setOnKeyListener(new BackKeyListener(request));
		return loadingDialog;
	}
	
	/**
	 * 打开载入中的窗口
	 * @param request ApiRequest 异步请求的回调对象
	 * @param activity Activity 打开loadingDialog的Activity
	 * @param msg String loadingDialog中显示的字符串
	 * @return Dialog 返回loadingDialog的引用
	 * */
	public static Dialog showLoadingDialog(Activity activity,ApiRequest request,String msg){
		loadingDialog = new Dialog(activity, R.style.CustomDialogStyle);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(activity, R.layout.progressbar, null);
		TextView ltext = (TextView)view.findViewById(R.id.load_text);
		ltext.setText(msg);
		loadingDialog.setContentView(view);
		// Back starts the callback and does not consume the key.
		loadingDialog.setOnKeyListener(new CallbackKeyListener(request));
		return loadingDialog;
	}
	
	
	/**
	 * 打开载入中的窗口
	 * @param activity Activity 打开loadingDialog的Activity
	 * @param msg String loadingDialog中显示的字符串
	 * @return Dialog 返回loadingDialog的引用
	 * */
	public static Dialog showLoadingDialog(Activity activity,String msg){
		loadingDialog = new Dialog(activity, R.style.CustomDialogStyle);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(activity, R.layout.progressbar, null);
		TextView ltext = (TextView)view.findViewById(R.id.load_text);
		ltext.setText(msg);
		loadingDialog.setContentView(view);
		// Back is consumed, so this dialog cannot be closed with Back.
		loadingDialog.setOnKeyListener(new BackKeyBlocker());
		return loadingDialog;
	}

	
	/**
	 * 隐藏载入中窗口
	 * */
	public static void dismissLoadingDialog(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * 退出应用窗口
	 * @param activity Activity 传递当前Activity对象
	 * */
	public static void showExitDialog(Activity activity){
		if(exitDialogShowing){
			return;
		}
		exitDialogShowing = true;
		// The negative button carries the OK label and confirms the exit. The positive button
		// carries the Cancel label.
		new AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title)
		.setMessage(R.string.show_exit)    //通知内容
	    .setNegativeButton(android.R.string.ok, new ExitConfirmListener(activity))
	    .setPositiveButton(android.R.string.cancel, new DismissExitListener())
	    .setOnKeyListener(new ExitKeyListener())
	    .setOnCancelListener(new ExitCancelListener())
	    .create().show();
	}
	
	/**
	 * 显示一个信息窗口
	 * 
	 * @param activity Activity 要显示窗口的Activity对象
	 * @param title String 窗口标题
	 * @param message String 窗口内容
	 * 
	 * */
	public static void showMessageDialog(Activity activity,String title,String message){
		new AlertDialog.Builder(activity)
		.setTitle(title)
		.setMessage((message != null && message.length()>0  ? message : null))
		.setPositiveButton("确定", null).show();
	}
	
	/**
	 * 显示关于应用窗口
	 * @param activity Activity 传递当前Activity对象
	 * */
	public static void showAboutDialog(Activity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
        View view = View.inflate(activity, R.layout.about_view, null);
        TextView version = (TextView)view.findViewById(R.id.version);
        version.setText(activity.getString(R.string.version) + AppUtils.getVersionName(activity));
        builder.setView(view)
        .setPositiveButton(android.R.string.ok, new DismissClickListener())
        .create().show();
	}
}
