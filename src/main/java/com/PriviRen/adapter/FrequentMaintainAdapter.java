/*
 * Lists Passenger2 entries, each row showing name, credential type name and normalized credential
 * number, with a delete button. The row position is stored as the tag of both the row's relative
 * layout and its delete button, so code handling those views can read which entry they belong to.
 * getItems and setItems expose and replace the same list that getCount, getItem and getView read,
 * and a null list counts as empty.
 */
package com.PriviRen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.PriviRen.apis.CredentialTypes;
import com.PriviRen.model.Passenger2;
import com.airailways.app.R;

import java.util.List;

public final class FrequentMaintainAdapter extends BaseAdapter {

  private List items;
  private LayoutInflater inflater;
  private Context context;

  public FrequentMaintainAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public final List getItems() {
    // Returns the adapter's own list, not a copy, so changes to it change what the adapter shows.
    return items;
  }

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
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    FrequentMaintainViewHolder holder;

    if (convertView == null) {

      convertView = inflater.inflate(R.layout.frequent_maintain_item, null);
      holder = new FrequentMaintainViewHolder();
      holder.layoutRelative = convertView.findViewById(R.id.layout_relative);
      holder.deleteButton = (Button) convertView.findViewById(R.id.btnDelete);
      holder.nameView = (TextView) convertView.findViewById(R.id.txtname);
      holder.certView = (TextView) convertView.findViewById(R.id.txtcert);
      holder.certNumberView = (TextView) convertView.findViewById(R.id.txtcertnumber);
      convertView.setTag(holder);
    } else {
      holder = (FrequentMaintainViewHolder) convertView.getTag();
    }

    Passenger2 passenger = (Passenger2) items.get(position);

    // Tags are reset on every bind because recycled rows would otherwise report an old position.
    holder.layoutRelative.setTag(Integer.valueOf(position));
    holder.deleteButton.setTag(Integer.valueOf(position));
    holder.nameView.setText(passenger.getPsrName());
    // The passenger's identity type name is mapped to a display name through the app resources.
    holder.certView.setText(CredentialTypes.findCredentialTypeName(context.getResources(), passenger.getIdentityTypeName()));
    holder.certNumberView.setText(passenger.getIdentityCardNormalized());
    return convertView;
  }
}
