/*
 * Returns the tapped city to the calling screen. It reads the City at that adapter position, puts
 * three of its fields into a bundle, sets result code 1 and finishes the activity.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.PriviRen.model.City;

final class SelectCityItemClickListener implements AdapterView.OnItemClickListener  {
	
	final SelectCityActivity activity;
	
	SelectCityItemClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
        // 当前选中的城市
        City city = (City) activity.cityAdapter.getItem(index);
        Bundle bundle = new Bundle();
        // The caller must read these exact keys; each value comes from the City field written on
        // the same line.
        bundle.putString("CITY_NAME", city.cityCode);
        bundle.putString("CITY_EN_NAME",city.cityName);
        bundle.putString("AIRPORT_CODE", city.pinyinName);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // 设置运行结果并且关闭页面
        activity.setResult(1, intent);
        activity.finish();
    }
}
