package com.PriviRen.app;

import android.view.View;
import android.widget.AdapterView;

final class SelectCustomSearchItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelectCustomActivity activity;
	SelectCustomSearchItemClickListener(SelectCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
            int realindex = SelectCustomActivity.findIndex(activity.nameList, SelectCustomActivity.searchKeys[index]);
        if (realindex < 0) return;
            activity.listView.setSelectionFromTop(activity.positionList.get(realindex), 0);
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
