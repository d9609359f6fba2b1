/*
 * Returns the tapped passenger to the calling screen. It takes the Passenger2 at that adapter
 * position, stores it under select_custom as a Serializable, sets result code 17 and finishes the
 * activity.
 */
package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.PriviRen.model.Passenger2;

final class SelectCustomItemClickListener implements AdapterView.OnItemClickListener  {
	
	final SelectCustomActivity activity;
	
	SelectCustomItemClickListener(final SelectCustomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view, final int index, long id) {
		Passenger2 passenger = (Passenger2)activity.passengerAdapter.getItem(index);
		// 返回选中的旅客
		Bundle bundle = new Bundle();
        bundle.putSerializable("select_custom", passenger);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // 设置运行结果并且关闭页面
        activity.setResult(17, intent);
        activity.finish();
    }
}
