/*
 * Shows the splash layout, records in AppConfig.wapNetwork whether the connection is a WAP one,
 * and starts a flight.options.get request. A Timer then runs SplashTimerTask 3000 ms later. Back
 * is ignored while the splash is shown.
 */
package com.PriviRen.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.PriviRen.request.SelfPickupRequest;
import com.PriviRen.support.AppConfig;
import com.airailways.app.R;

import java.util.HashMap;
import java.util.Timer;

public class SplashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		AppConfig.wapNetwork = SubExitActivity.refreshNetworkState();

		SelfPickupRequest request = new SelfPickupRequest(this);

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("method", "flight.options.get");
		request.execute(params);

		Timer splashTimer = new Timer();
		// java.util.Timer runs the task on its own background thread, not on the UI thread.
		splashTimer.schedule(new SplashTimerTask(
				this), 3000);

	}

	private boolean exitRequested = false;
	private Handler splashHandler = new SplashHandler(
			this);

	// Finishes the activity and terminates the whole process
	static void exitApplication(SplashActivity activity) {
		activity.finish();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the user cannot leave the splash with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
