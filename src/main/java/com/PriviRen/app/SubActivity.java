/*
 * Adds an options menu to the exit-aware base activity: go home, call the service number, show the
 * about dialog, or quit. Each choice acts, and the item is then passed on to the superclass.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.PriviRen.apis.AppUtils;
import com.PriviRen.apis.DialogHelper;
import com.airailways.app.R;

public class SubActivity extends SubExitActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.sub_activity_menu_item, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.back_home:
			Intent intent = new Intent();
			// Result code 9 with an empty Intent is what the caller receives when this screen
			// finishes from the home item.
			this.setResult(9, intent);
			this.finish();
			break;
		case R.id.service_call:
			AppUtils.dialPhone(this, getString(R.string.service_number));
			break;
		case R.id.about:
			DialogHelper.showAboutDialog(this);
			break;
		case R.id.quit:
			DialogHelper.showExitDialog(this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
