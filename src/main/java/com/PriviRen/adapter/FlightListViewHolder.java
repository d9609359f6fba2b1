package com.PriviRen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a flight row's ten text views and airline logo image so FlightListAdapter binds without
 * lookups.
 */
final class FlightListViewHolder {
	TextView flightName;
	TextView flightNumber;
	TextView flightType;
	TextView flightStart;
	TextView flightStartAirport;
	TextView flightEnd;
	TextView flightEndAirport;
	TextView mixPrice;
	TextView mixPriceRebate;
	TextView mixPriceSeat;
	ImageView airlineLogo;
}
