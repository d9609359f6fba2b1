/*
 * Shows Passenger2 names in a list view, reusing the city row layout and its text_name view.
 * getCount and getItem treat a null list as empty, and rows are recycled through a
 * CityNameViewHolder kept as the view tag.
 */
package com.PriviRen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PriviRen.model.Passenger2;
import com.airailways.app.R;

import java.util.List;

public final class CityNameAdapter extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;
	private Context context;

	public CityNameAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the reference only, so callers must notify the adapter to redraw.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row has id 0, so callers must rely on the position.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CityNameViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_list_item, null);
			holder = new CityNameViewHolder();
			holder.nameView = ((TextView) convertView.findViewById(R.id.text_name));
			convertView.setTag(holder);
		} else {
			holder = (CityNameViewHolder) convertView.getTag();
		}
		// Casts each item to Passenger2, so the list must hold only that type.
		holder.nameView.setText(((Passenger2) items.get(position)).getName());
		return convertView;
	}

}
