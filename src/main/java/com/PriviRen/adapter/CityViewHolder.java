package com.PriviRen.adapter;

import android.widget.TextView;

/**
 * Holds a recycled city row's name view so binding skips lookups.
 */
final class CityViewHolder {

	TextView nameView;

}
