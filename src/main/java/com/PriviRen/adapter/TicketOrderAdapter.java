/*
 * Shows QueryOrder2 ticket orders as rows with flight date, order type, amount, route, status and
 * PNR. Airport codes are resolved to City objects through AirportCities, and order type codes are
 * mapped to display names through two parallel string arrays. Reservation orders get a colored
 * status. Callers fill the public items list directly, and rows are recycled through a
 * TicketOrderViewHolder kept as the view tag.
 */
package com.PriviRen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PriviRen.apis.AirportCities;
import com.PriviRen.model.City;
import com.PriviRen.model.QueryOrder2;
import com.airailways.app.R;

import java.util.ArrayList;
import java.util.List;

public final class TicketOrderAdapter extends BaseAdapter {

  public List items = new ArrayList();
  private LayoutInflater inflater;
  private Context context;
  private Resources resources;

  public TicketOrderAdapter(Context context, Resources res) {
    this.context = context;
    this.resources = res;
    inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public final int getCount() {
    return this.items != null ? items.size() : 0;
  }

  @Override
  public final Object getItem(int position) {
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    TicketOrderViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.ticket_order_query_item, null);
      holder = new TicketOrderViewHolder();
      holder.dateView = (TextView) convertView.findViewById(R.id.txtdate);
      holder.typeView = (TextView) convertView.findViewById(R.id.txttype);
      holder.moneyView = (TextView) convertView.findViewById(R.id.txtmoney);
      holder.cityView = (TextView) convertView.findViewById(R.id.txtcity);
      holder.statusView = (TextView) convertView.findViewById(R.id.txtorderstatus);
      holder.pnrView = (TextView) convertView.findViewById(R.id.pnr);
      convertView.setTag(holder);
    } else {
      holder = (TicketOrderViewHolder) convertView.getTag();
    }
    // A null list, a position past the end or a null order skips binding, leaving the row's
    // existing text.
    if (items != null) {
      if (items.size() > position) {
        QueryOrder2 order = (QueryOrder2) items.get(position);
        if (order != null) {
          holder.dateView.setText(order.getFltDate());
          // The price value is placed into the amount string resource and rendered as HTML.
          holder.moneyView.setText(Html.fromHtml(resources.getString(R.string.air_order_info_order_amt_value, order.getPriceMoney())));

          String startCity = null;
          // Each end stays null when its code isn't found, and the concatenation below then prints
          // it as the word "null".
          City city = AirportCities.findAirportByCode(order.getBoardPoint());
          if (city != null) {
            startCity = city.cityCode;
          }

          String endCity = null;
          city = AirportCities.findAirportByCode(order.getOffPoint());
          if (city != null) {
            endCity = city.cityCode;
          }

          // Map the order type value to its display name
          String orderType = order.getType();
          String typeName = "";
          if (orderType != null && resources != null) {
            // The two arrays are parallel: typeValues[i] matches typeNames[i], so the names array
            // needs at least as many entries as the values array. Matching ignores case and stops
            // at the first hit, and no match leaves the type empty.
            String[] typeNames = resources.getStringArray(R.array.order_type_str);
            String[] typeValues = resources.getStringArray(R.array.order_type_value);
            for (int i = 0; i < typeValues.length; i++) {
              if (orderType.equalsIgnoreCase(typeValues[i])) {
                typeName = typeNames[i];
                break;
              }
            }
          }
          holder.typeView.setText(typeName);
          holder.cityView.setText(startCity + "-" + endCity);

          String status = order.getOrderSt();
          // A status equal to the reserve_key string gets a color span over its whole text; any
          // other status is set as plain text, which also drops a span left by a recycled row.
          if (order.getOrderSt().equals(resources.getString(R.string.reserve_key))) {// 如果是预订单
            SpannableString spString = new SpannableString(status);
            spString.setSpan(new ForegroundColorSpan(Color.rgb(241, 122, 0)), 0, status.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.statusView.setText(spString);
          } else {
            holder.statusView.setText(status);
          }
          // Made visible on every bind, whatever visibility the view had before.
          holder.pnrView.setVisibility(View.VISIBLE);
          holder.pnrView.setText("PNR：" + order.getPnr());
        }
      }
    }
    return convertView;
  }

}
