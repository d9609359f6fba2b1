/*
 * The confirm button of a dialog on the non-member query page; it only dismisses the dialog and
 * never uses the activity reference.
 */
package com.PriviRen.app;

import android.content.DialogInterface;

/**
 * 非会员查询页面，弹窗确认按钮
 */
final class NonmemberQueryDialogClickListener implements DialogInterface.OnClickListener{
	
	final NonmemberQueryActivity activity;
	
	NonmemberQueryDialogClickListener(NonmemberQueryActivity activity) {
		this.activity = activity;
	} 
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
