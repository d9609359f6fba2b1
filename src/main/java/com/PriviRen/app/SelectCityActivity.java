/*
 * Shows the airport cities from AirportCities in a ListView, next to a side index built from runs
 * of equal airport codes. When a scroll changes the first visible row, the floating label shows
 * that row's section label and hideLabelTask is rescheduled for 800 ms later. Typing rebuilds the
 * adapter's items from the cities whose code, the pinyin initials of that code, or whose name
 * start with the text. The index stays hidden until the box is emptied again.
 */
package com.PriviRen.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.PriviRen.adapter.CityAdapter;
import com.PriviRen.apis.AirportCities;
import com.PriviRen.model.City;
import com.airailways.app.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class SelectCityActivity extends Activity implements TextWatcher,
		AbsListView.OnScrollListener {

	TextView positionLabel;
	boolean positionLabelVisible;
	Runnable hideLabelTask = new SelectCityRunnable(
			this);

	ListView cityListView;
	CityAdapter cityAdapter;
	private ListView indexListView;
	private ArrayAdapter indexAdapter;
	private EditText searchBox;

	WindowManager windowManager;

	boolean resumed;

	boolean skipNextScroll = false;

	Handler handler = new Handler();

	/**
	 * Static, so all instances share it; because initialized is an instance field, each new
	 * instance reloads it in onCreate.
	 */
	private static List cityList = null;
	private ArrayList filteredCities = null;
	private List searchResults;

	/**
	 * These two lists are parallel: indexLabels.get(k) labels the section that starts at row
	 * indexPositions.get(k), and the rows ascend.
	 */
	List indexLabels = new ArrayList();
	List indexPositions = new ArrayList();

	private int lastScrollPosition = 0;

	private boolean initialized = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.can_select_city);

		if (!initialized) {
			cityList = AirportCities.getCities();

			String lastAirportCode = null;
			// A section starts wherever the full airport code differs from the previous row's
			// code, but its label keeps only the first two characters. Codes "ABC", "ABC", "ABD"
			// at rows 0 to 2 give positions [0,2] and labels ["AB","AB"].
			for (int i = 0; i < cityList.size(); i++) {
				City city = (City) cityList.get(i);
				if (city.airportCode.equals(lastAirportCode)) {
					continue;
				}
				indexPositions
						.add(new java.lang.Integer(i));
				indexLabels
						.add(city.airportCode.length() > 2 ? city.airportCode
								.substring(0, 2) : city.airportCode);

				lastAirportCode = city.airportCode;
			}

			initialized = true;
		}

		cityListView = (ListView) findViewById(R.id.listView);
		this.indexListView = (ListView) findViewById(R.id.listViewIndex);

		searchBox = (EditText) findViewById(R.id.serch_city);
		searchBox.addTextChangedListener(this);

		cityAdapter = new CityAdapter(this,
				cityList);

		cityListView.setAdapter(cityAdapter);
		cityListView.setOnScrollListener(this);
		cityListView.setOnItemClickListener(new SelectCityItemClickListener(this));

		indexAdapter = new ArrayAdapter(
				this, R.layout.city_list_item_1, indexLabels);
		indexListView.setDividerHeight(0);
		indexListView.setVerticalScrollBarEnabled(false);
		indexListView.setAdapter(indexAdapter);
		indexListView.setOnItemClickListener(new SelectCityItemSelectListener(this));

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		positionLabel = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.city_list_position, null);
		// The label stays hidden until a scroll moves the first visible item.
		positionLabel.setVisibility(View.INVISIBLE);

		handler.post(new SelectCityPopupRunnable(this));

	}

	final void hidePositionLabel() {
		if (positionLabelVisible) {
			positionLabelVisible = false;
			positionLabel.setVisibility(View.INVISIBLE);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		windowManager.removeView(positionLabel);
		resumed = false;
	}

	protected void onPause() {
		super.onPause();
		hidePositionLabel();
		resumed = false;
	}

	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (skipNextScroll) {
			skipNextScroll = false;
		} else {
			int middleItemIndex = firstVisibleItem + visibleItemCount / 2;
			if (resumed && middleItemIndex >= 0) {
				char currentCity = ((City) SelectCityActivity.cityList
						.get(middleItemIndex)).cityName.charAt(0);

				// Only a change of the first visible row updates the label, so repeated callbacks
				// for the same row do nothing.
				if (firstVisibleItem != lastScrollPosition) {
					if (!positionLabelVisible) {
						positionLabelVisible = true;
						positionLabel.setVisibility(View.VISIBLE);
					}

					int index = findIndexForPosition(firstVisibleItem);
					// This return skips the update of lastScrollPosition, so the next callback
					// compares against the older row.
					if (index < 0) {
						return;
					}

					positionLabel.setText(((String) indexLabels
							.get(findIndexForPosition(firstVisibleItem))));
					// Removing before reposting restarts the delay, so hideLabelTask runs 800 ms
					// after the most recent change of the first visible row.
					handler.removeCallbacks(hideLabelTask);
					handler.postDelayed(hideLabelTask, 800L);
				}
			}

		}

		lastScrollPosition = firstVisibleItem;
	}

	/**
	 * Finds the first section start greater than position and steps back one. With starts
	 * [0,5,12], position 7 stops at i=2 and returns 1, and position 20 returns the last index, 2.
	 * An empty list, or a position before the first start, gives -1.
	 */
	private int findIndexForPosition(int position) {
		for (int i = 0; i < indexPositions.size(); i++) {
			if (((Integer) indexPositions.get(i)).intValue() > position) {
				return i - 1;
			}
		}

		return indexPositions.size() - 1;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * pinyin4j returns null for a non-Chinese character, which is copied unchanged. Each Chinese
	 * character becomes the first letter of its first listed reading.
	 */
	private static String toPinyinAbbreviation(String input) {
		String result = "";

		for (int i = 0; i < input.length(); i++) {
			char character = input.charAt(i);
			String pinyin[] = PinyinHelper
					.toHanyuPinyinStringArray(character);
			if (pinyin != null) {
				result = result + pinyin[0].charAt(0);
			} else {
				result = result + character;
			}
		}

		return result;
	}

	public void afterTextChanged(Editable s) {
		String key = s.toString();
		if (cityList == null || cityList.size() == 0) {
			return;
		}

		if (key == null || key.length() == 0) {
			cityAdapter.setItems(cityList);
			cityAdapter.notifyDataSetInvalidated();
			indexListView.setVisibility(View.VISIBLE);
			return;
		}

		ArrayList data = (ArrayList) cityList;
		searchResults = new ArrayList();
		// The scan begins at the second section's first row, so rows of the first section are
		// never matched, and indexPositions needs at least two entries.
		for (int i = (Integer) indexPositions.get(1); i < data.size(); i++) {
			City city = (City) data.get(i);
			// The key is compared against the field lowercased and uppercased, so a letter key
			// matches only when it is all one case. For code "Bjs", the keys "bj" and "BJ" match,
			// but "Bj" does not.
			if (city.cityCode.toLowerCase().startsWith(key)
					|| city.cityCode.toUpperCase().startsWith(key)) {
				// contains(i) boxes i and compares by value, so a city matched by several tests is
				// listed once, and the results stay in row order.
				if (!searchResults.contains(i)) {
					searchResults
							.add(new java.lang.Integer(i));
				}
			}

			if (toPinyinAbbreviation(city.cityCode).toLowerCase()
					.startsWith(key)
					|| toPinyinAbbreviation(city.cityCode).toUpperCase()
							.startsWith(key)) {
				if (!searchResults.contains(i)) {
					searchResults
							.add(new java.lang.Integer(i));
				}
			}

			if (city.cityName.toLowerCase().startsWith(key) 
					|| city.cityName.toUpperCase().startsWith(key)) {
				if (!searchResults.contains(i)) {
					searchResults
							.add(new java.lang.Integer(i));
				}
			}
		}

		List locations = searchResults;
		if (null != filteredCities) {
			filteredCities.clear();
			filteredCities = null;
		}
		filteredCities = new ArrayList();
		if (locations.size() >= 0) {
			for (int i = 0; i < locations.size(); i++) {
				filteredCities.add(SelectCityActivity.cityList
						.get(((Integer) locations.get(i)).intValue()));
			}
		}
		cityAdapter.setItems(filteredCities);
		cityAdapter.notifyDataSetInvalidated();
		// The index positions refer to rows of the full list, not of the filtered one, which is
		// why the index is hidden while the list is filtered.
		indexListView.setVisibility(View.GONE);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
