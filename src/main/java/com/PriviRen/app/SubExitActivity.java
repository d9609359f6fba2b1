package com.PriviRen.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.support.AppConfig;
import com.airailways.app.R;

public class SubExitActivity extends Activity {
	public static String networkType;

	// Tells all activities to close, then lets the application clean up
	static void exitApplication(SubExitActivity activity) {
		activity.sendBroadcast(new Intent("EXIT_APPLICATION"));
		ApplicationAPI.clearSession();
	}

	/**
	 * Returns true only for a mobile connection whose extra info is cmwap, 3gwap or uniwap. Every
	 * branch ends by setting networkType: the WAP name in that case, otherwise "".
	 */
	public static boolean refreshNetworkState() {
		boolean wapNetwork = false;
		ConnectivityManager connManager = (ConnectivityManager) ApplicationAPI
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connManager.getActiveNetworkInfo();

		// A device without Wi-Fi has no Wi-Fi info at all.
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiConnected = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;

		if (isWifiConnected) {
			networkType = "wifi";
		}

		// 网络未连接或网络不可用状态
		if (info == null || !info.isAvailable()) {
			networkType = "";
			Toast.makeText(ApplicationAPI.getContext(), "当前的网络不可用，请开启网络",
					Toast.LENGTH_LONG).show();
		}
		// wap网络状态下
		else if ("MOBILE".equalsIgnoreCase(info.getTypeName())) {
			if (info.getExtraInfo() != null
					&& (info.getExtraInfo().equals("cmwap")
							|| info.getExtraInfo().equals("3gwap") || info
								.getExtraInfo().equals("uniwap"))) {
				wapNetwork = true;
				networkType = info.getExtraInfo();
			} else {
				networkType = "";
			}
		} else {
			networkType = "";
		}

		return wapNetwork;
	}

	public final void showToast(final String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public final void showConnectionError() {
		Toast.makeText(this, R.string.http_cnnection_fail_erro1,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Every subclass instance listens for the exit and update broadcasts until onDestroy.
		// Register and unregister must stay paired. Only this app's own broadcasts reach it:
		// not exported from API 33, before that guarded by the app's signature permission.
		IntentFilter filter = new IntentFilter();
		filter.addAction("EXIT_APPLICATION");
		filter.addAction("AIRAIL_UPDATE_TURE");
		filter.addAction("AIRAIL_UPDATE_FALSE");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(exitReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(exitReceiver, filter, "com.airailways.app.permission.APP_BROADCAST", null);
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on each resume because the connection may have changed while in the
		// background.
		AppConfig.wapNetwork = refreshNetworkState();
	}

	private BroadcastReceiver exitReceiver = new SubExitReceiver(
			this);
}
