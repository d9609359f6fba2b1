/*
 * Lists the user's frequent passengers from the server, with an A–Z letter index, a search box,
 * and delete and edit actions. loadPassengers clears the static passengers list and requests it
 * again. onPassengersLoaded refills the list and builds letters and letterPositions for
 * LetterIndexClickListener. afterTextChanged fills filteredIndexes and sets filtering, which
 * onDeleteClick uses to turn a row tag into a full-list index. Edits made in FrequentAddActivity
 * come back through onActivityResult.
 */
package com.PriviRen.app.frequentManage;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.PriviRen.adapter.FrequentMaintainAdapter;
import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.app.SubActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.Passenger2;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.FrequentInfoEditRequest;
import com.PriviRen.request.FrequentInfoRequest;
import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrequentInfoMaintainActivity extends SubActivity implements
		TextWatcher {

	/**
	 * Labels of the index column; LetterIndexClickListener reads the tapped position back from
	 * this array.
	 */
	static final String[] indexLetters = new String[] { "A", "B",
			"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	public final String logTag = "FrequentInfoMaintainActivity";
	private Button refreshButton;
	/**
	 * Static so that FrequentAddActivity can check card numbers against it; it is emptied at the
	 * start of every load.
	 */
	public static List passengers = new ArrayList();
	ListView listView;
	private ListView indexListView;
	private EditText searchEdit;
	private Resources resources = null;
	/**
	 * True while the adapter shows a search result rather than the full list.
	 */
	boolean filtering = false;

	private List indexLabels = new ArrayList();
	/**
	 * Holds the first letter of each group; the same position in letterPositions holds the list
	 * row where that group starts.
	 */
	List letters = null;
	List letterPositions = null;
	/**
	 * Full-list indexes of the rows the current search shows, in display order.
	 */
	List filteredIndexes;
	private ArrayList filteredPassengers = null;

	private FrequentMaintainAdapter adapter;
	UserSettings settings = null;
	int pageIndex = 1;
	int pageSize = 100;
	/**
	 * The delete request in flight; onDeleteFinished reads back the index stored on it.
	 */
	ApiRequest pendingAction = null;


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);

		this.setContentView(R.layout.can_frequent_manage);


		listView = (ListView) findViewById(R.id.listView);
		indexListView = (ListView) findViewById(R.id.listViewIndex);
		searchEdit = (EditText) findViewById(R.id.search);
		searchEdit.addTextChangedListener(this);

		refreshButton = (Button) findViewById(R.id.btn_ref);
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		resources = this.getResources();

		settings = UserSettings.getInstance();

		loadPassengers();

		// Fill the letter index list
		for (int i = 0; i < indexLetters.length; i++) {
			indexLabels.add(indexLetters[i]);
		}
		indexListView.setDividerHeight(0);
		indexListView.setVerticalScrollBarEnabled(false);

		ArrayAdapter<String> indexAdapter = new ArrayAdapter<String>(this,
				R.layout.list_item_index, indexLabels);
		indexListView.setAdapter(indexAdapter);
   
		indexListView.setOnItemClickListener(new LetterIndexClickListener(this));

	}

	/**
	 * Start a activity to add a new passenger
	 * 
	 * @param v
	 *            Caller view
	 */
	 public void FrequentAddClick(View v) {
		 Intent intent = new Intent(this, FrequentAddActivity.class);
		 // This intent carries no extras, so FrequentAddActivity opens in add mode.
		 this.startActivityForResult(intent, 0);
	  }


	/**
	 * Load all passengers from server
	 */
	public final void loadPassengers() {
		// Cleared before the request, so the list stays empty until the reply arrives, or stays
		// empty if the session check below fails.
		passengers.clear();
		ApiRequest request = new FrequentInfoRequest(this);
		HashMap requestMap = new HashMap();
		requestMap.put("method", "passengers.get");

		try {
			requestMap.put("username", ApplicationAPI.getSession().logName);
			requestMap.put("password", ApplicationAPI.getSession().note);
		} catch (NetworkException e) {
			ApplicationAPI.showLoginExpiredDialog(this);
			return;
		}

		String strIndex = String.valueOf(pageIndex);
		String strPageSize = String.valueOf(pageSize);
		if (strIndex == null || strPageSize == null) {
			throw new NullPointerException(
					"strIndex == null || strPageSize == null");
		}

		// With pageIndex 1 and pageSize 100, a load asks for the first page of 100 passengers.
		requestMap.put("pageindex", strIndex);
		requestMap.put("pagesize", strPageSize);
		DialogHelper.showLoadingDialog(this, request,
				R.string.frequent_passenger_loading).show();

		request.execute(requestMap);
	}

	/**
	 * Delete a passenger from server
	 */
	public final void deletePassenger(int index) {
		// The index is stored on the request so that onDeleteFinished removes the same entry once
		// the server confirms.
		this.pendingAction = new FrequentInfoEditRequest(this);
		((FrequentInfoEditRequest) pendingAction).setIndex(index);

		HashMap requestMap = new HashMap();
		requestMap.put("method", "passenger.remove");

		try {
			requestMap.put("username", ApplicationAPI.getSession().logName);
			requestMap.put("password", ApplicationAPI.getSession().note);
		} catch (NetworkException e) {
			ApplicationAPI.showLoginExpiredDialog(this);
			return;
		}

		// index is a position in the full list, not in the filtered rows.
		requestMap.put("psrid", ((Passenger2) passengers.get(index)).getPsrId());
		DialogHelper.showLoadingDialog(this, pendingAction,
				R.string.frequent_passenger_remove_loading).show();

		pendingAction.execute(requestMap);
	}

	/**
	 * Callback when passengers load completed
	 * 
	 * @param jObj
	 *            JSON object
	 */
	public final void onPassengersLoaded(Object jObj) {
		
		try {
			// Expects a passengers object holding a passenger array; a missing key throws
			// JSONException, which skips the rest but still closes the loading dialog.
			JSONObject jObjPassengers = ((JSONObject) jObj).getJSONObject("passengers");
			JSONArray jArray = jObjPassengers.getJSONArray("passenger");

			String username = null;
			try {
				username = ApplicationAPI.getSession().logName;

				// The user name joined with the raw reply text is saved in UserSettings; a
				// NetworkException skips only this save.
				UserSettings.getInstance().setPassenger(
						username + jObj.toString());
				
			} catch (NetworkException e) {
				e.printStackTrace();
			}

			// Build indice
			if (jArray != null) {
				int len = jArray.length();
				String first = null;
				// The old index is dropped so that a reload starts from empty letters and
				// positions.
				if (letters != null) {
					letters.clear();
					letters = null;
				}
				if (letterPositions != null) {
					letterPositions.clear();
					letterPositions = null;
				}
				letters = new ArrayList();
				letterPositions = new ArrayList();
				for (int i = 0; i < len; i++) {
					Passenger2 p = new Passenger2();
					JSONObject jObjPassenger = jArray.getJSONObject(i);
					p.fromJson(jObjPassenger);
					// Save passenger
					passengers.add(i, p);

					// Indice
					if (first == null || !p.getPinyin().startsWith(first)) {
						letterPositions.add(Integer.valueOf(i));
						first = p.getPinyin();
						if (first != null && first.length() != 0) {
							first = first.substring(0, 1);
							letters.add(first);
						} else {
							// An empty pinyin stops the reading here. The passengers read so far are
							// still listed and the loading dialog is closed below.
							ToastUtils.showToast(this, "返回数据错误");

							break;
						}
					}

				}

				// Each load builds a new adapter over the static list itself.
				this.adapter = new FrequentMaintainAdapter(this, passengers);
				
				listView.setAdapter(adapter);
				// The whole list is shown now, even with a keyword left in the search box.
				filtering = false;
				
				if (passengers.size() == 0) {
					ToastUtils.showToast(this, resources
							.getString(R.string.frequent_passenger_empty));
				}

			} else {
				ToastUtils.showToast(this, resources
						.getString(R.string.frequent_passenger_empty));
				
			}
			
		} catch (JSONException e) {

			e.printStackTrace();
		}

		DialogHelper.dismissLoadingDialog();
	}

	/**
	 * Callback when delete completed
	 */
	public final void onDeleteFinished() {
		DialogHelper.dismissLoadingDialog();

		if (pendingAction == null) {
			throw new NullPointerException("onRemoveFinish mAction==null");
		} else {
			// The entry at the stored index is removed and the adapter gets the full list, which
			// ends any search view.
			int index = ((FrequentInfoEditRequest) pendingAction).getIndex();
			passengers.remove(index);
			adapter.setItems(passengers);
			adapter.notifyDataSetChanged();

			ToastUtils.showToast(this, resources
					.getString(R.string.frequent_passenger_remove_ok));

			return;
		}
	}

	/**
	 * Return the index where is's ignoring case
	 * 
	 * @param list
	 *            Search list
	 * @param item
	 *            String to search
	 * @return Index of the item
	 */
	protected static int indexOfIgnoreCase(List list, String item) {
		// item is compared with the lower- and upper-case form of each entry, so B matches b; the
		// first match is returned, or -1 if none.
		int out = -1;
		for (int i = 0; i < list.size(); i++) {
			if (((String) list.get(i)).toLowerCase().equals(item)
					|| ((String) list.get(i)).toUpperCase().equals(item)) {
				out = i;
				break;
			}
		}

		return out;
	}

	//
	//
	// Events
	//
	//
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result codes 1 and 2 from FrequentAddActivity are handled; the request code is
		// ignored.
		if ((resultCode == 1 || resultCode == 2)
				&& data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Passenger2 p = (Passenger2) bundle.getSerializable("PASSENGER");
				switch (resultCode) {
				// New passenger added
				case 1:
					// An add reloads everything, so the new entry's psrid and position come from
					// the server.
					loadPassengers();

					break;

				// Existing passenger modified
				case 2:
					// An edit copies the returned passenger into the entry at INDEX, its full-list
					// position; an index outside the list throws.
					int i = bundle.getInt("INDEX");
					if (i >= 0 && i < passengers.size()) {
						((Passenger2) passengers.get(i)).copyFrom(p);
						adapter.notifyDataSetChanged();
					} else {
						throw new NullPointerException("index error:" + i
								+ " size:" + passengers.size());
					}

					break;

				default:
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Delete button clicked
	 * 
	 * @param view
	 *            Android widget view
	 */
	public void onDeleteClick(View view) {
		Integer index = null;
		// The row tag is a position among the shown rows. Without a search the mapping is the
		// identity; with one, filteredIndexes turns it into a full-list index. E.g. a search
		// showing entries 3 and 7 maps tag 1 to index 7.
		if (!filtering) {
			filteredIndexes = new ArrayList();
			for (int i = 0; i < passengers.size(); i++) {
				filteredIndexes.add(Integer.valueOf(i));
			}

			index = (Integer) (filteredIndexes.get((Integer) view.getTag()));
		} else {
			index = (Integer) (filteredIndexes.get((Integer) view.getTag()));
		}

		if (passengers.size() <= index.intValue()) {
			throw new NullPointerException("mBtnDeleteClick ! size:"
					+ passengers.size() + " index:" + index);
		}
		Passenger2 item = (Passenger2) passengers.get(index.intValue());

		String msg = String.format(this.resources
				.getString(R.string.frequent_passenger_deletedialog_msg)
				+ ("\"" + item.getPsrName() + "\"?"));

		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.frequent_passenger_deletedialog_title);
		builder.setMessage(msg);

		// The confirm listener gets the full-list index, so the request and the later removal use
		// the same entry.
		builder.setNegativeButton(android.R.string.ok,
				new DeleteConfirmListener(this, index.intValue()));
		builder.setPositiveButton(android.R.string.cancel,
				new DeleteCancelListener(this));
		builder.setOnKeyListener(new DeleteKeyListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Modify button clicked
	 * 
	 * @param view
	 *            Android widget view
	 */
	public void onModifyClick(View view) {
		Intent intent = null;

		Integer index = (Integer) view.getTag();
		// The tag indexes the adapter's current items, filtered or not; indexOf then gives the
		// full-list position sent as INDEX.
		Passenger2 psg = (Passenger2) adapter.getItems().get(index.intValue());

		if (psg != null) {
			intent = new Intent(this, FrequentAddActivity.class);
			intent.putExtra("PASSENGER", psg);
			intent.putExtra("INDEX", passengers.indexOf(psg));
			intent.putExtra("TYPE", 2);

			this.startActivityForResult(intent, index.intValue());
		}
	}

	// Search keyword changed
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString();

		// Validity check
		if (passengers == null || passengers.size() == 0) {
			return;
		}
		// Show all passengers if keyword is empty
		else if (keyword == null || keyword.length() == 0) {
			// An empty keyword restores the full list and the index column.
			adapter.setItems(passengers);
			adapter.notifyDataSetInvalidated();
			indexListView.setVisibility(View.VISIBLE);
			filtering = false;
			return;
		}
		// Filter by keyword
		else {
			// Reset searching list
			filteredIndexes = null;
			filteredIndexes = new ArrayList();

			// Search
			for (int index = 0; index < passengers.size(); index++) {
				Passenger2 item = (Passenger2) passengers.get(index);

				// A passenger matches when its name, pinyin or full pinyin in all-lower or
				// all-upper form starts with the keyword, so a mixed-case keyword such as Li
				// matches none of them. Each index is added once.
				if (item.getName().toLowerCase().startsWith(keyword)
						|| item.getName().toUpperCase().startsWith(keyword)) {
					filteredIndexes.add(Integer.valueOf(index));
					filtering = true;
				}

				if (item.getPinyin().toLowerCase().startsWith(keyword)
						|| item.getPinyin().toUpperCase().startsWith(keyword)) {
					if (!filteredIndexes.contains(index)) {
						filteredIndexes.add(Integer.valueOf(index));
						filtering = true;
					}
				}

				if (item.getFullPinyin().toLowerCase().startsWith(keyword)
						|| item.getFullPinyin().toUpperCase().startsWith(keyword)) {
					if (!filteredIndexes.contains(index)) {
						filteredIndexes.add(Integer.valueOf(index));
						filtering = true;
					}
				}
			}
		}

		List items = filteredIndexes;
		// Move items to another list for easy compare
		if (filteredPassengers != null) {
			filteredPassengers.clear();
			filteredPassengers = null;
		}
		filteredPassengers = new ArrayList();
		if (items.size() >= 0) {
			for (int i = 0; i < items.size(); i++) {
				filteredPassengers.add((Passenger2) passengers
						.get(((Integer) items.get(i)).intValue()));
			}
		}
		// Update the list
		adapter.setItems(filteredPassengers);
		adapter.notifyDataSetInvalidated();

		// The index column is hidden during a search because letterPositions refer to rows of the
		// full list.
		indexListView.setVisibility(View.GONE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int,
	 *      int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
	 *      int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
