/*
 * Shows PaymentOrder recharge records as rows with order number, amount and time, each filled into
 * a string resource and rendered as HTML. Callers fill the public items list directly because
 * there is no setter, and getItemCount and getCount return the same size. Rows are recycled
 * through a RechargeRecordViewHolder kept as the view tag.
 */
package com.PriviRen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PriviRen.model.PaymentOrder;
import com.airailways.app.R;

import java.util.ArrayList;
import java.util.List;

public final class RechargeRecordAdapter extends BaseAdapter {

  /**
   * Starts empty and may be replaced or set to null, which both counts treat as zero rows.
   */
  public List items = new ArrayList();
  private LayoutInflater inflater;
  private Context context;
  private Resources resources;

  public RechargeRecordAdapter(Context context, Resources res) {
    this.context = context;
    this.resources = res;
    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public final int getItemCount() {
    return this.items != null ? this.items.size() : 0;
  }

  @Override
  public final int getCount() {
    return this.items != null ? this.items.size() : 0;
  }

  @Override
  public final Object getItem(int position) {
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return 0;
  }

  /**
   * Suppresses the deprecation warning for the single-argument Html.fromHtml used below.
   */
  @SuppressWarnings("deprecation")
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    RechargeRecordViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.recharge_record_query_item, null);
      holder = new RechargeRecordViewHolder();
      holder.orderNoView = (TextView) convertView.findViewById(R.id.orderno);
      holder.orderMoneyView = (TextView) convertView.findViewById(R.id.ordermoney);
      holder.orderTimeView = (TextView) convertView.findViewById(R.id.ordertime);
      convertView.setTag(holder);
    } else {
      holder = (RechargeRecordViewHolder) convertView.getTag();
    }
    // A null list, a position past the end or a null order skips binding, leaving the row's
    // existing text.
    if (this.items != null) {
      if (this.items.size() > position) {
        PaymentOrder order = (PaymentOrder) this.items.get(position);
        if (order != null) {

          holder.orderNoView.setText(Html.fromHtml(resources.getString(R.string.recharge_record_no, order.orderNo)));
          // The amount is shown with two decimals in the default locale, e.g. 50.5 becomes
          // "50.50".
          holder.orderMoneyView.setText(Html.fromHtml(resources.getString(R.string.recharge_record_money, String.format("%.2f", order.amt))));
          holder.orderTimeView.setText(Html.fromHtml(resources.getString(R.string.recharge_record_time, order.orderTime)));
        }
      }
    }
    return convertView;
  }

}
