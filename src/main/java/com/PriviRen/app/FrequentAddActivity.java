/*
 * Lets the user add a frequent passenger or edit an existing one, checking the typed name and
 * credential number before sending them to the server. onCreate reads the mode from the TYPE extra
 * and, when a PASSENGER extra is present, fills the form from it. credentialClick opens a picker
 * whose choices feed selectCredentialType. okClick validates the input and rejects a type and
 * number already held by another entry of FrequentInfoMaintainActivity.passengers; otherwise the
 * values end up in passenger and go out through submitPassenger, whose reply goes to the handler.
 * returnResult hands passenger and its list index back to the caller.
 */
package com.PriviRen.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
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
import com.PriviRen.app.frequentManage.FrequentInfoMaintainActivity;
import com.PriviRen.model.Passenger2;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.ResultStringRequest;
import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;

import java.util.HashMap;

public class FrequentAddActivity extends SubActivity {

    public String tag = "FrequentAddActivity";
    /**
     * Mode of the screen. It is also the result code in returnResult, so the caller gets 1 after
     * an add and 2 after an edit.
     */
    public int type = 0;  // 1:添加    2: 修改
    public int flag = 0;
    public LinearLayout container = null;
    public Resources resources = null;
    public Context context = this;
    Dialog dialog = null;
    public TextView nameView = null;
    public TextView certificateNumberView = null;
    public TextView credentialTypeView = null;
    Passenger2 passenger = null;
	private String[] credentialTypeNames = null;
	private String[] credentialTypeValues = null;
	/**
	 * Positions of the ID card, Hong Kong/Macau permit and passport entries in the two credential
	 * arrays. okClick picks a check rule by comparing the selected value with the value at these
	 * positions.
	 */
	int idCardIndex = 0;
	int hkMacauPermitIndex = 1;
	int passportIndex = 2;
	/**
	 * Holds the value, not the display name, of the chosen credential type. okClick calls equals
	 * on it, so it must be set before the OK button is used.
	 */
	private String selectedCredentialType = null;
	/**
	 * Position of the edited passenger in FrequentInfoMaintainActivity.passengers, read from the
	 * INDEX extra (0 when absent). okClick skips this position in its duplicate check.
	 */
	private int passengerIndex = 0;
	private UserSettings settings = null;
	private boolean ready = true;
    private Handler handler = new FrequentAddHandler(this);

	/**
	 * One position indexes both arrays, so credentialTypeNames and credentialTypeValues must be
	 * parallel and equally long. An out-of-range position throws ArrayIndexOutOfBoundsException.
	 */
	void selectCredentialType(int position) {
		selectedCredentialType = credentialTypeValues[position];
		credentialTypeView.setText(credentialTypeNames[position]);
	}
    
	/**
	 * Sends passenger as an add when type is 1, or as an update keyed by its psrId for any other
	 * type. Callers must copy the form values into passenger first. The loading dialog is built
	 * around the request, and the reply is delivered to handler.
	 */
	private void submitPassenger() {
	    ApiRequest request = new ResultStringRequest(this);
	    HashMap<String, String> params = new HashMap<String, String>();
	    // Set result handler on request
	    request.setHandler(this.handler);
	    // 添加
	    if (type == 1) {
	    	params.put("method", "passenger.add");
	    	// This local dialog hides the dialog field, which keeps only the credential picker.
	    	Dialog dialog = DialogHelper.showLoadingDialog(this, request, R.string.frequent_passenger_add_loading);
	    	dialog.show();
	    // 修改
	    } else {
	    	params.put("method", "passenger.update");
	    	params.put("psrid", passenger.getPsrId());
	    	Dialog dialog = DialogHelper.showLoadingDialog(this, request, R.string.member_info_change_update);
	    	dialog.show();
	    }
	    
	    // Every request carries the stored login name and password plus the passenger's name,
	    // identity type value and normalized card number.
	    params.put("username", settings.getLoginName());
		params.put("password", settings.getLoginPassword());
	    params.put("name", passenger.getPsrName());
	    params.put("cardtype", passenger.getIdentityTypeName());
	    params.put("cardno", passenger.getIdentityCardNormalized());
	    
        // Execute request
        request.execute(params);
	}
	
	/**
	 * Returns passenger and passengerIndex to the starting activity with type as the result code,
	 * then closes this screen.
	 */
	public final void returnResult() {
		Intent data = new Intent();
		data.putExtra("PASSENGER", passenger);
		data.putExtra("INDEX", passengerIndex);
		setResult(type, data);
		finish();
	}
	
    /**
     * Shows a title-less dialog listing credentialTypeNames, with item clicks going to
     * FrequentAddItemClickListener. The dialog is kept in the dialog field.
     */
    public void credentialClick(View v){
        dialog = new Dialog(this, R.style.CustomDialogStyle);
        View view = View.inflate(this, R.layout.spinner_dialog_wrap_content, null);
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(R.string.air_add_passenger_dialog_title1);
        
        ListView listView = (ListView)view.findViewById(R.id.listView);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_dialog_list_item, R.id.text_name, credentialTypeNames);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new FrequentAddItemClickListener(this));
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }
    
    /**
     * Validates the form and then either submits it or shows a toast. Every rejection returns
     * without contacting the server.
     */
    public void okClick(View v) {
    	String certificateNumber = certificateNumberView.getText().toString();
        String name = nameView.getText().toString();
        Passenger2 temp = null;
        boolean alreadyExists = false;
        int index = 0;
        int length = 0;
		// Accepts 1 to 16 Chinese characters in the range U+4E00 to U+9FA5. It also accepts Latin
		// letters and spaces written as two parts of 1 to 16 characters split by one slash.
		// Example: "ZHANG/SAN" passes, while "Zhang San" fails because it has no slash.
		if (!name.matches("^[\\u4e00-\\u9fa5]{1,16}+$") && !name.matches("^[a-zA-Z ]{1,16}/[a-zA-Z ]{1,16}$")) {
    		Toast.makeText(this, resources.getString(R.string.nameerr), Toast.LENGTH_SHORT).show();
    		return;
    	}
        //身份证验证
        if (selectedCredentialType.equals(credentialTypeValues[idCardIndex])) {
			if (!ApplicationAPI.isValidIdNumber(certificateNumber)) {
				Toast.makeText(context, resources.getString(R.string.crenumbererr), Toast.LENGTH_SHORT).show();
				return;
			}
        //护照验证
		} else if (selectedCredentialType.equals(credentialTypeValues[passportIndex])) { 
			// Passport numbers must be 7 to 18 ASCII letters or digits. For example, "E12345678"
			// (9 characters) passes and "AB123" fails.
			if (!certificateNumber.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9]{7,18}+$")) {
				Toast.makeText(context, resources.getString(R.string.crenumbererr), Toast.LENGTH_SHORT).show();
				return;
			}
		//港澳通行证验证
		} else if (selectedCredentialType.equals(credentialTypeValues[hkMacauPermitIndex])) {
			// The Hong Kong/Macau permit number is checked with ApplicationAPI.isValidUsername.
			if (!ApplicationAPI.isValidUsername(certificateNumber)) {
				Toast.makeText(context, resources.getString(R.string.crenumbererr), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// 添加常用旅客
		if (type == 1) {
			// passenger is changed before the duplicate check, so it keeps the typed values even
			// when the check rejects them.
			passenger.setPsrName(name);
			passenger.setIdentityTypeName(selectedCredentialType);	
			passenger.setIdentityCardNumber(certificateNumber);
			
			// check if passenger information already exists
			length = FrequentInfoMaintainActivity.passengers.size();
			// A duplicate is any non-null entry with the same identity type value and an equal
			// normalized card number. The comparison is case-sensitive, and names are not
			// compared.
			for (int i=0; i<length; i++) {
				temp = (Passenger2) FrequentInfoMaintainActivity.passengers.get(i);
				if ((temp != null) && (temp.getIdentityTypeName().equals(passenger.getIdentityTypeName())) &&
						(temp.getIdentityCardNormalized().equals(passenger.getIdentityCardNormalized()))) {
					alreadyExists = true;
					break;
				}
			}
			// passenger information does not exist
			if (!alreadyExists) {
				submitPassenger();
			} else {
				Toast.makeText(context, resources.getString(R.string.frequent_passenger_exists), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// 修改常用旅客
		else {
			// passenger information did not change
			if (passenger.getPsrName().equalsIgnoreCase(name) &&
					passenger.getIdentityTypeName().equals(selectedCredentialType) &&
					passenger.getIdentityCardNormalized().equalsIgnoreCase(certificateNumber)) {
				// When nothing changed, the screen closes with no request and no result set. Name
				// and card number are compared ignoring case, with the card checked against the
				// stored normalized form.
				finish();
				return;
			}
			
			// check if another passenger already has this information
			temp = new Passenger2();
			temp.setPsrName(name);
			temp.setIdentityTypeName(selectedCredentialType);
			temp.setIdentityCardNumber(certificateNumber);
			index = passengerIndex;
			length = FrequentInfoMaintainActivity.passengers.size();
			for (int i=0; i<length; i++) {
				// The entry being edited is skipped, so keeping its own card number does not count
				// as a duplicate.
				if (index != i) {
					Passenger2 other = (Passenger2) FrequentInfoMaintainActivity.passengers.get(i);
					if ((other != null) && (other.getIdentityTypeName().equals(temp.getIdentityTypeName())) &&
							(other.getIdentityCardNormalized().equals(temp.getIdentityCardNormalized()))) {
						alreadyExists = true;
						break;
					}
				}
			}
			if (!alreadyExists) {
				passenger.setPsrName(name);
				passenger.setIdentityTypeName(selectedCredentialType);	
				passenger.setIdentityCardNumber(certificateNumber);
				submitPassenger();
			} else {
				Toast.makeText(context, resources.getString(R.string.frequent_passenger_exists), Toast.LENGTH_SHORT).show();
				return;
			}
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frequent_add_modify);
		Intent intent = getIntent();
                
		// 1:添加    2: 修改
		type = intent.getIntExtra("TYPE", 1);
        
        resources = this.getResources();
        settings = UserSettings.getInstance();
        
		credentialTypeNames = resources.getStringArray(R.array.air_credntial_type);
		credentialTypeValues = resources.getStringArray(R.array.air_credntial_type_value);
        
        credentialTypeView = (TextView)findViewById(R.id.txt_credential_type);
        nameView = (TextView)findViewById(R.id.editname);
        certificateNumberView = (TextView)findViewById(R.id.edit_certificate_number);
        
        // 添加时默认为身份证
        if (type == 1) {
           passenger = new Passenger2();
   		   passenger.setIdentityTypeName(credentialTypeValues[idCardIndex]);
   		   selectCredentialType(idCardIndex);
        }
        // 修改
        Bundle e = intent.getExtras();
        // Any extras bundle, even one holding only TYPE, must include a PASSENGER entry, otherwise
        // onCreate throws NullPointerException. When the entry is present, it replaces the
        // passenger made above and fills the form fields.
        if (e != null) {
        	// 获取常用旅客信息
        	passenger = (Passenger2)e.getSerializable("PASSENGER");
        	if (passenger == null) {
        		throw new NullPointerException();
        	}
        	passengerIndex = e.getInt("INDEX");
        	// 显示信息
        	nameView.setText(passenger.getPsrName());
        	certificateNumberView.setText(passenger.getIdentityCardNormalized());
        	// The stored type value is mapped back to a position through
        	// CredentialTypes.findCredentialTypeIndex. That position must be valid for
        	// selectCredentialType.
        	selectCredentialType(CredentialTypes.findCredentialTypeIndex(resources, passenger.getIdentityTypeName()));
        }
        
        TextView txtname = (TextView)findViewById(R.id.txt_frequent_titlename);
 		Button btnok = (Button)findViewById(R.id.btnOK);
        // Only edit mode relabels the title and the OK button; add mode keeps the layout's text.
        if (type == 2) {
        	txtname.setText(resources.getString(R.string.frequent_passenger_modify));
        	btnok.setText(resources.getString(R.string.save));
        }
        
    }
}
