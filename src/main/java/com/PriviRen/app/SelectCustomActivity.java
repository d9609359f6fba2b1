/*
 * Lets the user pick a passenger from a list whose sections follow the first pinyin letter of each
 * name. onCreate looks at the stored passenger string. If it begins with the session's login name,
 * the rest is parsed as JSON into PassengerCache and loadPassengers builds the list. Otherwise
 * fetchPassengers sends a request whose results go to updateHandler. Scrolling shows the current
 * section letter in a floating label, and typing filters by name, pinyin or full pinyin while the
 * A–Z index is hidden.
 */
package com.PriviRen.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.PriviRen.adapter.CityNameAdapter;
import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.PassengerCache;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.Passenger2;
import com.PriviRen.request.PassengerSyncRequest;
import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCustomActivity extends Activity implements TextWatcher,
		AbsListView.OnScrollListener {
	ListView passengerList;
	CityNameAdapter passengerAdapter;
	private EditText searchBox;
	private ListView indexListView;

	TextView positionLabel;
	boolean positionLabelVisible;
	Runnable hideLabelTask = new SelectCustomRunnable(
			this);

	WindowManager windowManager;

	boolean resumed;

	boolean skipNextScroll = false;

	Handler handler = new Handler();

	/**
	 * The side index always shows all 26 letters, whatever sections the passengers form.
	 */
	static final String[] indexLetters = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	List indexItems = new ArrayList();
	/**
	 * These two lists are parallel: sectionLabels.get(k) is the pinyin letter of the section that
	 * begins at row sectionPositions.get(k). loadPassengers rebuilds both.
	 */
	List sectionLabels = null;
	List sectionPositions = null;
	private ArrayList passengers = null;
	private ArrayList filteredPassengers = null;

	private int lastScrollPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.can_select_custom);

		passengerList = (ListView) findViewById(R.id.listView);
		indexListView = (ListView) findViewById(R.id.listViewIndex);

		searchBox = (EditText) findViewById(R.id.search);
		searchBox.addTextChangedListener(this);

		passengerList.setOnScrollListener(this);
		passengerList.setOnItemClickListener(new SelectCustomItemClickListener(this));
		for (int i = 0; i < indexLetters.length; i++) {
		 indexItems.add(indexLetters[i]);
		}

		indexListView.setDividerHeight(0);
		indexListView.setVerticalScrollBarEnabled(false);
		indexListView.setAdapter(new ArrayAdapter(this,
				R.layout.city_list_item_1, indexItems));
		indexListView.setOnItemClickListener(new SelectCustomSearchItemClickListener(this));
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		positionLabel = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.city_list_position, null);
		positionLabel.setVisibility(View.INVISIBLE);

		handler.post(new SelectCustomPopupRunnable(this));

		String passengerData = UserSettings.getInstance().getPassenger();
		try {
			// The stored value is the login name directly followed by JSON, so a string saved
			// under another login is ignored and the list is fetched again.
			if (passengerData != null && passengerData.length() > 0
					&& passengerData.startsWith(ApplicationAPI.getSession().logName)) {
				String passengerJSONString = passengerData
						.substring(ApplicationAPI.getSession().logName
								.length());
				try {
					// The expected shape is {"passengers":{"passenger":[...]}}; a JSONException is
					// only printed, which leaves the list empty.
					JSONArray passengersJSONArray = new JSONObject(
							passengerJSONString).getJSONObject("passengers")
							.getJSONArray("passenger");
					PassengerCache.loadPassengers(passengersJSONArray);
					loadPassengers();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				fetchPassengers();
			}
		} catch (NetworkException e) {
			ApplicationAPI.showLoginExpiredDialog(this);
		}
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

	public void onRef(View view) {
		try {
			fetchPassengers();
		} catch (NetworkException e) {
			ApplicationAPI.showLoginExpiredDialog(this);
		}
	}

	/**
	 * Rebuilds the list from PassengerCache, taking a copy of each passenger, so edits to the list
	 * do not reach the cache.
	 */
	final void loadPassengers() {
		if (passengers != null) {
			passengers.clear();
			passengers = null;
		}

		if (sectionLabels != null) {
			sectionLabels.clear();
			sectionLabels = null;
		}

		if (sectionPositions != null) {
			sectionPositions.clear();
			sectionPositions = null;
		}

		passengers = new ArrayList();
		sectionLabels = new ArrayList();
		sectionPositions = new ArrayList();

		String sectionLabel = null;
		for (int i = 0; i < PassengerCache.getPassengerCount(); i++) {
			Passenger2 passenger = PassengerCache.getPassenger(i).copy();
			passengers.add(passenger);
			// A new section starts when the pinyin no longer begins with the current one-character
			// label, and this test is case-sensitive. Pinyins "an", "bo", "bi" give positions
			// [0,1] and labels ["a","b"].
			if ((sectionLabel == null)
					|| !passenger.getPinyin().startsWith(sectionLabel)) {
				sectionPositions.add(i);
				String pinyin = passenger.getPinyin();

				// A passenger with empty pinyin stops the build before the new adapter is set, so
				// the list keeps its previous adapter.
				if (pinyin == null || pinyin.length() == 0) {
					ToastUtils.showToast(SelectCustomActivity.this,
							"返回数据错误");
					return;
				}

				sectionLabel = pinyin.substring(0, 1);
				sectionLabels.add(sectionLabel);
			}

		}

		passengerAdapter = new CityNameAdapter(
				SelectCustomActivity.this, passengers);
		passengerList.setAdapter(passengerAdapter);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (skipNextScroll) {
			skipNextScroll = false;
		} else {
			int middleItemIndex = firstVisibleItem + visibleItemCount / 2;
			if (resumed && middleItemIndex >= 0) {

				if (firstVisibleItem != lastScrollPosition) {
					Log.e("", "position:" + firstVisibleItem);

					int index = 0;
					if (sectionPositions == null
							&& sectionPositions.size() == 0) {
						index = -1;
					}
					else if (firstVisibleItem < ((Integer) sectionPositions
							.get(sectionPositions.size() - 1)).intValue()) {
						index = -1;
						for (int i = 0; i < sectionPositions.size(); i++) {
							Log.e("",
									"positions.get(i):"
											+ sectionPositions.get(i));
							if (((Integer) sectionPositions.get(i)).intValue() > firstVisibleItem) {
								index = i - 1;
								break;
							}
						}
					}
					else {
						index = sectionPositions.size() - 1;
					}

					if (index < 0) {
						return;
					}

					if (!positionLabelVisible) {
						positionLabelVisible = true;
						positionLabel.setVisibility(View.VISIBLE);
					}

					positionLabel.setText(((String) sectionLabels
							.get(index)));
					// Restarting the delay keeps hideLabelTask 800 ms behind the latest change of
					// the first visible row.
					handler.removeCallbacks(hideLabelTask);
					handler.postDelayed(hideLabelTask, 800L);
				}

			}

		}

		lastScrollPosition = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void afterTextChanged(Editable s) {
		String key = s.toString();
		if (passengers == null || passengers.size() == 0) {
			return;
		}

		if (key == null || key.length() == 0) {
			passengerAdapter.setItems(passengers);
			passengerAdapter.notifyDataSetInvalidated();
			indexListView.setVisibility(View.VISIBLE);
			return;
		}

		ArrayList data = passengers;

		List locations = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			Passenger2 passenger = (Passenger2) data.get(i);
			// As in the city search, a letter key must be all lowercase or all uppercase to match,
			// because the key is compared against lowercased and uppercased text.
			if (passenger.getName().toLowerCase().startsWith(key)
					|| passenger.getName().toUpperCase().startsWith(key)) {
				locations.add(i);
			}

			if (passenger.getPinyin().toLowerCase().startsWith(key)
					|| passenger.getPinyin().toUpperCase().startsWith(key)) {

				// Each row index is added once and rows are scanned in order, so the filtered list
				// keeps the original order.
				if (!locations.contains(i)) {
					locations.add(i);
				}
			}

			if (passenger.getFullPinyin().toLowerCase().startsWith(key)
					|| passenger.getFullPinyin().toUpperCase().startsWith(key)) {

				if (!locations.contains(i)) {
					locations.add(i);
				}
			}

		}
		if (null != filteredPassengers) {
			filteredPassengers.clear();
			filteredPassengers = null;
		}
		filteredPassengers = new ArrayList();
		if (locations.size() >= 0) {
			for (int i = 0; i < locations.size(); i++) {
				filteredPassengers.add((Passenger2) passengers
						.get(((Integer) locations.get(i)).intValue()));
			}
		}
		passengerAdapter.setItems(filteredPassengers);
		passengerAdapter.notifyDataSetInvalidated();

		indexListView.setVisibility(View.GONE);
	}

	/**
	 * Returns the first entry whose lowercase or uppercase form equals key, or -1 if none does.
	 * For ["A","B"], the key "b" or "B" gives 1, and "Bb" gives -1.
	 */
	protected static int indexOfLetter(List data, String key) {
		for (int i = 0; i < data.size(); i++) {
			if (((String) data.get(i)).toLowerCase().equals(key)
					|| ((String) data.get(i)).toUpperCase().equals(key)) {
				return i;
			}

		}

		return -1;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * The request asks for the first page of at most 100 passengers and sends the session's login
	 * name and note as username and password.
	 */
	private void fetchPassengers() throws NetworkException {
		PassengerSyncRequest passengerListRequest = new PassengerSyncRequest(
				this);
		passengerListRequest.setHandler(updateHandler);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("method", "passengers.get");
		params.put("username", ApplicationAPI.getSession().logName);
		params.put("password", ApplicationAPI.getSession().note);
		params.put("pageindex", "1");
		params.put("pagesize", "100");

		// The loading dialog is shown before execute and is tied to the request object.
		DialogHelper.showLoadingDialog(this,
				passengerListRequest, "正在获取乘客信息").show();
		passengerListRequest.execute(params);

		// Clearing the box runs afterTextChanged with an empty key, which puts the full list back
		// in the adapter if passengers are loaded.
		searchBox.setText("");
		indexListView.setVisibility(View.VISIBLE);

	}

	private Handler updateHandler = new SelectCustomHandler(this);

}
