package com.PriviRen.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择航空公司
 */
final class FlightCityItemClickListener implements AdapterView.OnItemClickListener {

	final FlightActivity activity;

	FlightCityItemClickListener(FlightActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only pickerTarget 5 changes the query. Every mode is reset to 0 and the shared dialog is
	 * closed.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		if (activity.pickerTarget == 5) {
			// 航空公司选择，第一项表示不限
			activity.carrierText.setText(activity.carrierNames[index]);

			// carrierNames has a leading "no limit" entry that carrierCodes lacks. So index 0
			// clears the carrier, and index 3 maps to carrierCodes[2].
			if (index == 0) {
				activity.searchParams.setCarrier("");
			} else {
				activity.searchParams.setCarrier(activity.carrierCodes[index - 1]);
			}
		}
		activity.pickerTarget = 0;
		FlightActivity.listDialog.dismiss();
	}
}
