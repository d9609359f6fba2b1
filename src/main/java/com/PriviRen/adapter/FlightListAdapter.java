/*
 * Renders an array of Flight objects as list rows showing airline logo and name, flight number,
 * aircraft, departure and arrival times and airports, and the cheapest cabin's fare, discount and
 * seat. Airline logo and name come from ApplicationAPI, and a missing name is recorded from the
 * flight's own carrier name before display. Rows are recycled through a FlightListViewHolder kept
 * as the view tag, so every field is rewritten on each bind.
 */
package com.PriviRen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.model.Flight;
import com.airailways.app.R;

import java.text.DecimalFormat;

public final class FlightListAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private Context context;
  /**
   * Elements must be Flight instances, because getView casts each one; a null array counts as zero
   * rows.
   */
  private Object[] flights;

  public FlightListAdapter(Context context, Object[] flights) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.flights = flights;
  }

  @Override
  public final int getCount() {
    return flights == null ? 0 : flights.length;
  }

  @Override
  public final Object getItem(int position) {
    // Returns null for every position, so callers wanting a flight must index their own array by
    // position.
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    FlightListViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.flight_list_item, null);
      holder = new FlightListViewHolder();
      holder.flightName = (TextView) convertView.findViewById(R.id.flight_name);
      holder.flightNumber = (TextView) convertView.findViewById(R.id.flight_number);
      holder.flightType = (TextView) convertView.findViewById(R.id.flight_type);
      holder.flightStart = (TextView) convertView.findViewById(R.id.flight_start);
      holder.flightStartAirport = (TextView) convertView.findViewById(R.id.flight_start_airport);
      holder.flightEnd = (TextView) convertView.findViewById(R.id.flight_end);
      holder.flightEndAirport = (TextView) convertView.findViewById(R.id.flight_end_airport);
      holder.mixPrice = (TextView) convertView.findViewById(R.id.mixPrice);
      holder.mixPriceRebate = (TextView) convertView.findViewById(R.id.mixPriceRebate);
      holder.mixPriceSeat = (TextView) convertView.findViewById(R.id.mixPriceSeat);
      holder.airlineLogo = (ImageView) convertView.findViewById(R.id.airline_logo);
      convertView.setTag(holder);
    } else {
      holder = (FlightListViewHolder) convertView.getTag();
    }

    Flight flight = (Flight) flights[position];

    Bitmap logo = ApplicationAPI.loadAirlineLogo(flight.getCarrier());
    if (logo != null) {
      holder.airlineLogo.setImageBitmap(logo);
    } else {
      // Clearing the image matters because a recycled row would otherwise keep the previous
      // flight's logo.
      holder.airlineLogo.setImageBitmap(null);
    }

    // Record the airline name when it is not known yet
    String airlineName = ApplicationAPI.getAirlineName(flight.getCarrier());
    // The name counts as missing when it is null, empty or ends with "null"; the carrier code is
    // then recorded with the flight's carrier name.
    if (airlineName == null || airlineName.length() <= 0 || airlineName.endsWith("null")) {
        ApplicationAPI.recordAirline(flight.getCarrier(), flight.getCarrierName());
    }
    
    // Looked up again rather than reusing airlineName, so the text reflects any record made just
    // above.
    holder.flightName.setText(ApplicationAPI.getAirlineName(flight.getCarrier()));
    // Carrier code and flight number are joined with no separator.
    holder.flightNumber.setText(flight.getCarrier() + flight.getFlightNo());
    holder.flightType.setText("机型:" + flight.getAircraftName());
    holder.flightStart.setText(context.getString(R.string.flight_info_item1, flight.getDepartureTime()));
    holder.flightStartAirport.setText(flight.getBoardPointName());
    holder.flightEnd.setText(context.getString(R.string.flight_info_item2, flight.getArrivalTime()));
    holder.flightEndAirport.setText(flight.getOffPointName());
    // Two decimals, e.g. 1230 becomes "1230.00". String.format uses the default locale, so the
    // decimal separator follows it.
    holder.mixPrice.setText(Html.fromHtml(context.getResources().getString(R.string.air_order_info_order_amt_value, String.format("%.2f", (double) flight.getCheapestCabin().getFare()))));

    // There are three cases on the rebate: below 100 it is divided by ten and shown with one
    // decimal, e.g. 85 becomes "8.5" and 70 becomes "7.0"; exactly 100 shows a fixed label; above
    // 100 clears the text.
    if (flight.getCheapestCabin().getRebate() < 100.0) {
      float discount = (float) (flight.getCheapestCabin().getRebate() / 10.0);
      DecimalFormat format = new DecimalFormat("0.0");
      String discountStr = format.format(discount);
      holder.mixPriceRebate.setText(context.getString(R.string.flight_info_item4, discountStr));
    } else if (flight.getCheapestCabin().getRebate() == 100.0) {
      holder.mixPriceRebate.setText("全价");
    } else {
      // Cleared explicitly so a recycled row doesn't keep an earlier discount.
      holder.mixPriceRebate.setText("");
    }

    holder.mixPriceSeat.setText(context.getString(R.string.flight_info_item5, flight.getCheapestCabin().getSeat()));

    return convertView;
  }
}
