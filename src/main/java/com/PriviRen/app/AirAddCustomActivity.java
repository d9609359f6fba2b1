/*
 * Screen for adding or editing one passenger in a list handed over by the caller. An intent from
 * createAddIntent or createEditIntent sets the mode, the list and, for editing, the position;
 * onCreate fills the form and builds the credential-type picker. The submit handler validates the
 * name and credential and rejects duplicates in the list. It then either sends an add or update
 * request whose reply goes to handler, or returns the passenger to the caller through setResult
 * with the mode as result code.
 */
package com.PriviRen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.IdType;
import com.PriviRen.model.Passenger2;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.ResultStringRequest;
import com.airailways.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirAddCustomActivity extends SubActivity {

	/**
	 * 32769 means add and 32770 means edit, as set by the two intent factories.
	 */
	int mode;
	int passengerIndex;
	Passenger2 passenger;
	private ArrayList passengerList;

	private CheckBox updateCheckBox;
	private EditText nameEdit;
	Dialog idTypeDialog = null;
	private String[] credentialTypes = null;
	private TextView credentialTypeView = null;

	/**
	 * Index shared by the credentialTypes array and IdType.values(), so the resource array must
	 * list types in IdType declaration order.
	 */
	private int credentialTypeIndex = IdType.NI.ordinal();

	// 新增乘客，传递乘客列表
	public static final Intent createAddIntent(Activity activity,
			ArrayList passengerList) {
		Intent intent = new Intent();
		intent.putExtra("TYPE", 32769);
		intent.putExtra("PASSENGER_LIST", passengerList);
		intent.setClass(activity, AirAddCustomActivity.class);
		return intent;
	}
	// 点击修改又传递一个int类型的index值
	public static final Intent createEditIntent(Activity activity, int index,
			ArrayList passengerList) {
		Intent intent = new Intent();
		intent.putExtra("TYPE", 32770);
		intent.putExtra("PASSENGER_INDEX", index);
		intent.putExtra("PASSENGER_LIST", passengerList);
		intent.setClass(activity, AirAddCustomActivity.class);
		return intent;
	}

	/**
	 * Receives the reply of the add or update request sent from onBtnCummitClick.
	 */
	private Handler handler = new AirAddCustomHandler(this);

	/**
	 * Every switch clears the number field; both branches apply the same 18-character cap.
	 */
	void setCredentialType(int typeIndex) {
		credentialTypeIndex = typeIndex;

		credentialTypeView.setText(this.credentialTypes[typeIndex]);
		((EditText) findViewById(R.id.credntial_number)).setText("");
		if (credentialTypeIndex == IdType.NI.ordinal()) {
			((EditText) findViewById(R.id.credntial_number))
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		}
		else {
			((EditText) findViewById(R.id.credntial_number))
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		}
	}

	/**
	 * Example: "  Li  " becomes "Li", while null, "" and "   " all become null.
	 */
	private static String trimToNull(String value) {
		String trimmed = value == null ? null : value.trim();
		return (trimmed == null) || (trimmed.length() == 0) ? null : trimmed;
	}

	public void onBtnCummitClick(View view) {
		String nameInput = (((TextView) findViewById(R.id.name)).getText())
				.toString();

		IdType idType = IdType.values()[this.credentialTypeIndex];

		String idNumberInput = ((TextView) findViewById(R.id.credntial_number))
				.getText().toString();

		String flyerNumberInput = ((TextView) findViewById(R.id.frequent_flyer_number))
				.getText().toString();

		String airName = trimToNull(nameInput);
		String idNumber = trimToNull(idNumberInput);
		trimToNull(flyerNumberInput);

		if (this.passenger == null) {
			this.passenger = new Passenger2();
		}

		// Fields are written to passenger before validation; in edit mode passenger is the list
		// element itself, so the edits land in passengerList even when a check below rejects them.
		this.passenger.setName(airName);
		this.passenger.setIdentityType(idType);
		this.passenger.setIdentityCard(idNumber);

		if ((this.passenger.getName() == null)
				|| (this.passenger.getName().length() == 0)) {
			Toast.makeText(this, R.string.air_add_passenger_notice1, Toast.LENGTH_SHORT).show();
		} else if (this.passenger.getName().matches("^[\u4E00-\u9FA5]{1,16}+$") && this.passenger.getName().length() > 9) {
	  		// An all-Chinese name of 10 to 16 characters matches the pattern but is rejected here
	  		// for exceeding 9.
	  		Toast.makeText(this, R.string.air_add_passenger_notice7, Toast.LENGTH_SHORT).show();
	  	} else if (!this.passenger.getName().matches("^[\u4E00-\u9FA5]{1,16}+$")
	  			&& !this.passenger.getName().matches("^[a-zA-Z ]{1,16}/[a-zA-Z ]{1,16}$")) {
	  		// Names must be all Chinese, or Latin letters and spaces in one slash-separated pair,
	  		// e.g. "ZHANG/SAN" passes while "Zhang San" reaches this notice.
	  		Toast.makeText(this, R.string.air_add_passenger_notice2, Toast.LENGTH_SHORT).show();
	  	} else if ((this.passenger.getIdentityCard() == null)
				|| (this.passenger.getIdentityCard().length() == 0)) {
			Toast.makeText(this, R.string.air_add_passenger_notice3, Toast.LENGTH_SHORT).show();
		} else {
			// Only NI and FOID get a format check; other types pass with any non-empty number.
			if (this.passenger.getIdentityType() == IdType.NI) {
				if (!ApplicationAPI
						.isValidIdNumber(this.passenger.getIdentityCard())) {
					Toast.makeText(this, R.string.air_add_passenger_notice4, Toast.LENGTH_SHORT).show();
					return;

				}
			} else if (this.passenger.getIdentityType() == IdType.FOID) {
				// FOID numbers must be 7 to 18 ASCII letters or digits, e.g. "E1234567" passes and
				// "E12-345" fails.
				if (!this.passenger.getIdentityCard().matches("^(?!_)(?!.*?_$)[a-zA-Z0-9]{7,18}+$")) {
					Toast.makeText(this, R.string.air_add_passenger_notice4, Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// 是否已有相同证件的乘客
			boolean sameIdFound = false;
			int passengerCount = this.passengerList.size();
			for (int j = 0; j < passengerCount; j++) {
				Passenger2 other = (Passenger2) this.passengerList
						.get(j);
				if (other != null) {
					if ((other.getIdentityCard().equals(this.passenger.getIdentityCard()))
							&& (other.getIdentityType().equals(this.passenger.getIdentityType()))) {
						sameIdFound = true;
						break;
					}
				}
			}

			// A same-type, same-number passenger blocks only adding; in edit mode the passenger
			// being edited would match itself.
			if ((sameIdFound) && (this.mode == 32769)) {
				Toast.makeText(this, R.string.air_add_passenger_notice5, Toast.LENGTH_SHORT).show();
				return;
			}
			int index = -1;
			List list = this.passengerList;
			// Finds the first list entry that Passenger2.equals reports equal; in edit mode a
			// match anywhere other than passengerIndex is a clash with another passenger.
			for (int k = 0; k < list.size(); k++) {
				if (((Passenger2) list.get(k)).equals(this.passenger)) {
					index = k;
					break;
				}
			}
			if (index >= 0) {
				if (this.mode == 32769) {
					Toast.makeText(this, R.string.air_add_passenger_notice5, Toast.LENGTH_SHORT).show();
					return;
				}
				if (index != this.passengerIndex) {
					Toast.makeText(this, R.string.air_add_passenger_notice5, Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// When checked, the change is sent to the server with the session's logName and note
			// instead of being returned here; what follows the reply is up to handler.
			if (this.updateCheckBox.isChecked()) {
				try {

					ApiRequest request = new ResultStringRequest(this);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("username", ApplicationAPI.getSession().logName);
					map.put("password", ApplicationAPI.getSession().note);
					map.put("name", this.passenger.getName());
					map.put("cardtype", this.passenger.getIdentityType().name());
					map.put("cardno", this.passenger.getIdentityCard());
					if (this.mode == 32769) {
						map.put("method", "passenger.add");
						DialogHelper.showLoadingDialog(this, request, R.string.frequent_passenger_add_loading).show();
					} else {
						// Editing a passenger without a server id falls back to passenger.add.
						if ((this.passenger.getId() != null)
								&& (this.passenger.getId().length() != 0)) {
							map.put("method", "passenger.update");
							map.put("psrid", this.passenger.getId());
						} else {
							map.put("method", "passenger.add");
						}
						DialogHelper.showLoadingDialog(this, request, R.string.member_info_change_update).show();
					}
					request.setHandler(this.handler);
					request.execute(map);
					return;
				} catch (NetworkException e) {
					ApplicationAPI.showLoginExpiredDialog(this);
					return;
				}
			}

			Intent data = new Intent();
			data.putExtra("PASSENGER", this.passenger);
			if (this.mode == 32770)
				data.putExtra("PASSENGER_INDEX", this.passengerIndex);
			// The mode doubles as result code, so the caller can tell an add from an edit; only
			// edits carry PASSENGER_INDEX.
			setResult(this.mode, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.can_air_add_custom);

		this.updateCheckBox = (CheckBox) findViewById(R.id.updata_check);

		this.nameEdit = (EditText) findViewById(R.id.name);
		// Caps typed names at 33 characters, the longest "surname/given name" the submit check
		// accepts (16/16); the submit check itself keeps Chinese names to 9.
		this.nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(33) });//输入文本字数限制
		this.credentialTypeView = ((TextView) findViewById(R.id.credntial_type));
		this.credentialTypes = getResources().getStringArray(
				R.array.air_credntial_type);

		// Without a TYPE extra the screen opens in add mode.
		mode = getIntent().getIntExtra("TYPE", 32769);
		passengerList = ((ArrayList) getIntent().getSerializableExtra(
				"PASSENGER_LIST"));

		if (mode == 32769) {
			((TextView) findViewById(R.id.title)).setText(getResources()
					.getString(R.string.air_add_passenger_title_add));

			// Applies the default NI type so the type label and number cap are set up.
			setCredentialType(this.credentialTypeIndex);
		} else if (mode == 32770) {
			((TextView) findViewById(R.id.title)).setText(getResources()
					.getString(R.string.air_add_passenger_title_modify));

			// A missing PASSENGER_INDEX falls back to 0, the first passenger.
			passengerIndex = getIntent().getIntExtra("PASSENGER_INDEX", 0);
			passenger = ((Passenger2) this.passengerList.get(this.passengerIndex));

			((TextView) findViewById(R.id.name))
					.setText(this.passenger.getName());

			// Runs before the number is filled in, because setCredentialType clears that field.
			setCredentialType(this.passenger.getIdentityType().ordinal());

			((TextView) findViewById(R.id.credntial_number))
					.setText(this.passenger.getIdentityCard());
		}
		// 证件类型选择dialog
		this.idTypeDialog = new Dialog(this, R.style.CustomDialogStyle);
		View view = View.inflate(this,
				R.layout.spinner_dialog_wrap_content, null);
		((TextView) view.findViewById(R.id.title))
				.setText(R.string.air_add_passenger_dialog_title1);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_dialog_list_item, R.id.text_name, this.credentialTypes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AirAddCustomItemClickListener(this));	//adapter中的每一个item的点击事件
		this.idTypeDialog.setContentView(view);
	}

	/**
	 * Shows the type picker built once in onCreate.
	 */
	public void onEditTextIDTypeClick(View view) {
		this.idTypeDialog.show();
	}
}
