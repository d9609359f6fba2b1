/*
 * A broadcast receiver tied to a SubExitActivity that reacts to three actions. EXIT_APPLICATION
 * finishes the activity. AIRAIL_UPDATE_TURE stops the update-check service and shows a
 * forced-update dialog that Back cannot close. AIRAIL_UPDATE_FALSE only stops that service. Any
 * other action is ignored.
 */
package com.PriviRen.app;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SubExitReceiver extends BroadcastReceiver {
	
	final SubExitActivity activity;
	
	SubExitReceiver(SubExitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals("EXIT_APPLICATION")) {
				// 关闭整个APP
				activity.finish();
			} else if (action.equals("AIRAIL_UPDATE_TURE")) {
				// 关闭升级版本的Service，并弹窗提示
				activity.stopService(CANHomePageActivity.localServiceIntent);
				// The broadcast's extras must carry updateInfo for the dialog text and programUrl
				// for the positive button.
				final Bundle extras=intent.getExtras();
            	//强制更新
            	AlertDialog.Builder builder=new AlertDialog.Builder(activity);
    			builder.setTitle("发现新版本,您需要更新后才可以继续使用。");
    			builder.setMessage(extras.getString("updateInfo"));
    			builder.setNegativeButton("退出", new SubExitNegativeClickListener(this));
    			builder.setPositiveButton(activity.getString(android.R.string.ok), new SubExitPositiveClickListener(this,extras));
    			// With this key listener, the dialog can only be left through one of its two
    			// buttons.
    			builder.setOnKeyListener(new SubExitKeyListener(this));
    			builder.create().show();//显示对话框
			} else if (action.equals("AIRAIL_UPDATE_FALSE")) {
				activity.stopService(CANHomePageActivity.localServiceIntent);
			}
		}
	}
}
