/*
 * Screen for adding a frequent passenger or editing one passed in from the list screen. onCreate
 * takes the mode from the TYPE extra and fills the form, and credentialClick opens a type picker.
 * okClick validates the form and rejects a card number already in the shared
 * FrequentInfoMaintainActivity.passengers list. submitPassenger then sends passenger.add or
 * passenger.update, and AddPassengerHandler's reply ends in returnPassengerResult.
 */
package com.PriviRen.app.frequentManage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.CredentialTypes;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.app.SubActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.Passenger2;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.ResultStringRequest;
import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;

import java.util.HashMap;

public class FrequentAddActivity extends SubActivity {
	public String logTag = "FrequentAddActivity";

	// 1 = add a new passenger, 2 = modify an existing passenger
	public int mode = 0;
	public int unusedCounter = 0;

	public LinearLayout rootLayout = null;
	public Resources resources = null;
	public Context context = this;
	Dialog credentialDialog = null;

	public TextView nameView = null;
	public TextView certificateNumberView = null;
	public TextView credentialTypeView = null;

	/**
	 * In add mode this is a new Passenger2, otherwise the passed-in one; okClick writes the form
	 * into it and returnPassengerResult sends it back.
	 */
	Passenger2 passenger = null;

	/**
	 * Parallel arrays read from resources: entry i of the names is shown, and entry i of the
	 * values is sent as cardtype.
	 */
	private String[] credentialTypeNames = null;
	private String[] credentialTypeValues = null;

	// Names and values array index
	int nationalIdIndex = 0;
	int homeReturnPermitIndex = 1;
	int passportIndex = 2;

	/**
	 * Value of the chosen type; okClick compares it with the values at the three indexes above to
	 * pick the card number check.
	 */
	private String selectedCredentialValue = null;

	/**
	 * Position of the edited passenger in the full list, returned as INDEX so the caller updates
	 * that entry.
	 */
	private int passengerIndex = 0;

	private UserSettings settings = null;

	private boolean ready = true;

	/**
	 * A Handler built with no Looper argument is bound to the looper of the thread that constructs
	 * this activity.
	 */
	private Handler resultHandler = new AddPassengerHandler(this);

	/**
	 * Select credential type
	 * 
	 * @param opt
	 *            Index of CredentialTypes list item
	 */
	void selectCredentialType(int opt) {
		selectedCredentialValue = credentialTypeValues[opt];
		credentialTypeView.setText(credentialTypeNames[opt]);
	}

	/**
	 * Add/Modify passenger to/in the server
	 */
	private void submitPassenger() {

		ApiRequest request = new ResultStringRequest(this);
		HashMap requestMap = new HashMap();
		// The handler is attached before execute so that the reply reaches AddPassengerHandler.
		request.setHandler(resultHandler);
		if (mode == 1) {
			requestMap.put("method", "passenger.add");

			DialogHelper.showLoadingDialog(this, request,
					R.string.frequent_passenger_add_loading).show();
		} else {
			requestMap.put("method", "passenger.update");
			requestMap.put("psrid", passenger.getPsrId());

			DialogHelper.showLoadingDialog(this, request,
					R.string.member_info_change_update).show();
		}

		try {
			requestMap.put("username", ApplicationAPI.getSession().logName);
			requestMap.put("password", ApplicationAPI.getSession().note);
		} catch (NetworkException e) {
			// The loading dialog is already showing at this point, so it is closed before the
			// login-expired dialog appears and nothing is sent.
			DialogHelper.dismissLoadingDialog();
			ApplicationAPI.showLoginExpiredDialog(this);
			return;
		}

		requestMap.put("name", passenger.getPsrName());
		requestMap.put("cardtype", passenger.getIdentityTypeName());
		requestMap.put("cardno", passenger.getIdentityCardNormalized());
		request.execute(requestMap);
	}

	/**
	 * Pass back the passenger information to caller
	 */
	public final void returnPassengerResult() {
		Intent intent = new Intent();
		intent.putExtra("PASSENGER", passenger);
		intent.putExtra("INDEX", passengerIndex);

		// The result code is the mode, 1 or 2; the list screen's onActivityResult reloads on 1 and
		// patches one entry on 2.
		setResult(mode, intent);
		finish();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.can_frequent_add_modify);
		
		Intent intent = this.getIntent();

		// Without a TYPE extra the screen is in add mode; the list screen passes 2 for editing.
		mode = intent.getIntExtra("TYPE", 1);

		resources = this.getResources();

		settings = UserSettings.getInstance();

		credentialTypeNames = resources
				.getStringArray(R.array.air_credntial_type);

		credentialTypeValues = resources
				.getStringArray(R.array.air_credntial_type_value);

		credentialTypeView = (TextView) findViewById(R.id.txt_credential_type);

		nameView = (TextView) findViewById(R.id.editname);
		// Input is capped at 33 characters, the longest name okClick accepts: a Latin surname and
		// given name of 16 each with the slash between. Chinese names above 9 get okClick's notice.
		nameView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(33) });
		certificateNumberView = (TextView) findViewById(R.id.edit_certificate_number);

		// If add new passenger then default NationalIdentity
		if (mode == 1) {
			// The default type is set on the model, and through selectCredentialType on the view
			// and on selectedCredentialValue, so okClick always finds a type.
			passenger = new Passenger2();
			passenger.setIdentityTypeName(credentialTypeValues[nationalIdIndex]);

			selectCredentialType(nationalIdIndex);
		}

		// Existing passenger modify
		Bundle data = intent.getExtras();
		// The add intent from FrequentAddClick carries no extras, so getExtras returns null there
		// and this block runs only when a passenger was passed in.
		if (data != null) {
			passenger = (Passenger2) data
					.getSerializable("PASSENGER");
			// A bundle without PASSENGER fails here instead of later in okClick.
			if (passenger == null)
				throw new NullPointerException();

			passengerIndex = data.getInt("INDEX");

			nameView.setText(passenger.getPsrName());
			certificateNumberView.setText(passenger.getIdentityCardNormalized());

			selectCredentialType(CredentialTypes.findCredentialTypeIndex(
					resources, passenger.getIdentityTypeName()));
		}

		// Title label
		TextView titleView = (TextView) findViewById(R.id.txt_frequent_titlename);
		Button okButton = (Button) findViewById(R.id.btnOK);
		if (mode == 2) {
			titleView.setText(resources
					.getString(R.string.frequent_passenger_modify));
			okButton.setText(resources.getString(R.string.save));
		}
	}

	//
	//
	// Events
	//
	//

	/**
	 * Select credential type
	 * 
	 * @param v
	 *            Android widget view
	 */
	public void credentialClick(View v) {
		// Each tap builds a new dialog whose list shows credentialTypeNames.
		credentialDialog = new Dialog(this, R.style.CustomDialogStyle);

		View dialogView = View
				.inflate(this, R.layout.spinner_dialog_wrap_content, null);

		TextView titleView = (TextView) dialogView.findViewById(R.id.title);
		titleView.setText(R.string.air_add_passenger_dialog_title1);

		ListView lv = (ListView) dialogView.findViewById(R.id.listView);
		lv.setAdapter(new ArrayAdapter<String>(this,
				R.layout.spinner_dialog_list_item, R.id.text_name,
				credentialTypeNames));
		lv.setOnItemClickListener(new CredentialSelectListener(this));

		credentialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		credentialDialog.setContentView(dialogView);
		credentialDialog.show();
	}

	/**
	 * Ok button clicked
	 * 
	 * @param v
	 *            Android widget view
	 */
	public void okClick(View v) {
		// The checks run in order and the first failure shows a toast and returns: name pattern,
		// then CJK name length, then the card number for the chosen type.
		boolean duplicateFound = false;

		String certificateNumber = certificateNumberView.getText().toString();
		String name = nameView.getText().toString();
		// A name is either 1 to 16 CJK characters, or Latin letters and spaces in two parts of 1
		// to 16 joined by one slash, e.g. ZHANG/SAN.
		if (!(name.matches("^[\\u4e00-\\u9fa5]{1,16}+$") || name
				.matches("^[a-zA-Z ]{1,16}/[a-zA-Z ]{1,16}$"))) {
			Toast toast = Toast.makeText(this, resources.getString(R.string.nameerr),
					Toast.LENGTH_SHORT);
			toast.show();
			return;
		} else if (name.matches("^[\\u4e00-\\u9fa5]{1,16}+$")
				&& name.length() > 9) {
			Toast toast = Toast.makeText(this,
					R.string.air_add_passenger_notice7, Toast.LENGTH_SHORT);
			toast.show();
			return;
		} else if (selectedCredentialValue
				.equals(credentialTypeValues[nationalIdIndex])) {
			// Only the three indexed types get a card number check; any other type value skips
			// these branches.
			if (!ApplicationAPI.isValidIdNumber(certificateNumber)) {
				Toast toast = Toast.makeText(context, resources.getString(R.string.crenumbererr),
						Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
		} else if (selectedCredentialValue
				.equals(credentialTypeValues[passportIndex])) {
			// Passports need 7 to 18 ASCII letters or digits: E1234567 passes and E123 fails.
			if (!certificateNumber.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9]{7,18}+$")) {
				Toast toast = Toast.makeText(context, resources.getString(R.string.crenumbererr),
						Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
		} else if (selectedCredentialValue
				.equals(credentialTypeValues[homeReturnPermitIndex])) {
			if (!ApplicationAPI.isValidUsername(certificateNumber)) {
				Toast toast = Toast.makeText(context, resources.getString(R.string.crenumbererr),
						Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
		}

		if (mode == 1) {
			passenger.setPsrName(name);
			passenger.setIdentityTypeName(selectedCredentialValue);
			passenger.setIdentityCardNumber(certificateNumber);

			// Check duplication
			for (int i = 0, size = FrequentInfoMaintainActivity.passengers.size(); i < size; i++) {
				Passenger2 p = (Passenger2) FrequentInfoMaintainActivity.passengers
						.get(i);
				if (p != null
						&& p.getIdentityTypeName().equals(
								passenger.getIdentityTypeName())
						&& p.getIdentityCardNormalized().equals(
								passenger.getIdentityCardNormalized())) {
					duplicateFound = true;
					break;
				}
			}

			if (duplicateFound) {
				Toast toast = Toast.makeText(context, resources.getString(R.string.frequent_passenger_exists),
						Toast.LENGTH_SHORT);
				toast.show();
				return;
			} else {

				submitPassenger();
			}
		} else {
			// In edit mode, an unchanged form (name and card number equal ignoring case, same
			// type) closes the screen without setResult, so the list sees neither code 1 nor 2.
			if (!((passenger.getPsrName().equalsIgnoreCase(name))
					&& (passenger.getIdentityTypeName()
							.equals(selectedCredentialValue)) && (passenger
					.getIdentityCardNormalized()
					.equalsIgnoreCase(certificateNumber)))) {
				// The new values go into a separate candidate, so passenger stays untouched if a
				// duplicate is found.
				Passenger2 candidate = new Passenger2();
				candidate.setPsrName(name);
				candidate.setIdentityTypeName(selectedCredentialValue);
				candidate.setIdentityCardNumber(certificateNumber);

				duplicateFound = false;
				int index = passengerIndex;
				// Check duplication
				for (int i = 0, n = FrequentInfoMaintainActivity.passengers
						.size(); i < n; i++) {
					// The passenger's own entry is skipped, so keeping its card number while
					// changing the name is accepted.
					if (index != i) {
						Passenger2 p = (Passenger2) FrequentInfoMaintainActivity.passengers
								.get(i);
						if (p != null
								&& (p.getIdentityTypeName().equals(candidate
										.getIdentityTypeName()) && p
										.getIdentityCardNormalized().equals(
												candidate
														.getIdentityCardNormalized()))) {
							duplicateFound = true;
							break;
						}
					}
				}

				if (duplicateFound) {
					Toast toast = Toast.makeText(context, resources.getString(R.string.frequent_passenger_exists),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				} else {
					passenger.setPsrName(name);
					passenger.setIdentityTypeName(selectedCredentialValue);
					passenger.setIdentityCardNumber(certificateNumber);

					submitPassenger();
				}
			} else {
				finish();
			}
		}
	}
}
