/*
 * Feeds City objects into a list view, one row per city showing its cityCode. Rows are reused
 * through a CityViewHolder kept as the view tag, and hot cities get different row styling.
 * getCount, getItem and getView all read the list that setItems replaces.
 */
package com.PriviRen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PriviRen.model.City;
import com.airailways.app.R;

import java.util.List;

public final class CityAdapter extends BaseAdapter {

  private List items;
  private LayoutInflater inflater;
  private Context context;

  public CityAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Only swaps the reference, so notify the adapter afterward to make the list redraw.
   */
  public final void setItems(List items) {
    this.items = items;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // Every row has id 0, so click handlers must rely on the position.
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    CityViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.city_list_item, null);
      holder = new CityViewHolder();
      holder.nameView = ((TextView) convertView.findViewById(R.id.text_name));
      convertView.setTag(holder);
    } else {
      holder = (CityViewHolder) convertView.getTag();
    }
    holder.nameView.setText(((City) items.get(position)).cityCode);
    // Both branches set clickable and background, since a recycled row still carries the previous
    // city's settings.
    if (((City) items.get(position)).hot) {
      convertView.setClickable(true);
      convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
    } else {
      convertView.setClickable(false);
      convertView.setBackgroundResource(R.drawable.can_frequent_item_selector);
    }
    return convertView;
  }

}
