package com.PriviRen.app;

import android.view.View;
import android.widget.AdapterView;

final class SelectCityItemSelectListener implements AdapterView.OnItemClickListener {
	
	final SelectCityActivity activity;
	SelectCityItemSelectListener(SelectCityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		activity.listView.setSelectionFromTop(activity.positionList.get(index), 0);
        if (!activity.searching) {
        	activity.beginSearching();
        	activity.searchText.setVisibility(View.VISIBLE);
        }
        activity.searchText.setText(activity.labelList.get(index));
        activity.handler.removeCallbacks(activity.hideTask);
        activity.handler.postDelayed(activity.hideTask, 800);
        activity.initNameListForFilter();
	}
}
