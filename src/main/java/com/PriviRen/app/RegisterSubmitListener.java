/*
 * Validates the registration form field by field and, only when every check passes, sends a
 * "user.register" request with all entered values behind a loading dialog. The checks run in form
 * order, and the first failure shows its toast and returns, so the user sees one problem at a
 * time. Email and postal code may be left empty.
 */
package com.PriviRen.app;

import android.view.View;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.UserRegisterCallback;
import com.PriviRen.support.StringValidator;
import com.airailways.app.R;

import java.util.HashMap;

final class RegisterSubmitListener implements View.OnClickListener {
    final UserRegisterActivity activity;

    RegisterSubmitListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        String logName = activity.registerNameEdit.getText().toString();
        if (!ApplicationAPI.isValidUsername(logName)) {
            Toast.makeText(activity, R.string.user_register_name_error, 3000).show();
            return;
        }

        String password = activity.passwordEdit.getText().toString();
        // An empty or blank password gets its own message before the format check runs.
        if (null == password || password.trim().length() == 0) {
            Toast.makeText(activity, R.string.user_register_pw_null, 3000).show();
            return;
        }
        if (!ApplicationAPI.isValidPassword6To15(password)) {
            Toast.makeText(activity, R.string.user_change_passwrod_format_error,
                    3000).show();
            return;
        }

        // The confirmation must be non-blank and equal to the password character for character;
        // neither value is trimmed.
        String confirmPwd = activity.confirmPasswordEdit.getText().toString();
        if (null == confirmPwd || confirmPwd.trim().length() == 0) {
            Toast.makeText(activity, R.string.user_register_cpw_null, 3000).show();
            return;
        }
        if (!password.equals(confirmPwd)) {
            Toast.makeText(activity, R.string.user_register_cpw_compare, 3000).show();
            return;
        }

        String displayName = activity.authenticNameEdit.getText().toString();
        if (null == displayName || displayName.trim().length() == 0) {
            Toast.makeText(activity, R.string.user_register_authentic_name_null, 3000).show();
            return;
        } else if (UserRegisterActivity.countDisplayLength(displayName) > 30) {
            Toast.makeText(activity, R.string.user_register_authentic_name_error, 3000).show();
            return;
        } else {
            if(!displayName.matches("^[\\u4e00-\\u9fa5]{1,16}+$")
            		&& !displayName.matches("^[a-zA-Z ]{1,16}/[a-zA-Z ]{1,16}$")) {
                Toast.makeText(activity, R.string.air_add_passenger_notice2,
                		Toast.LENGTH_SHORT).show();
                return;
        	}
        }

        String telphone = activity.phoneEdit.getText().toString();
        if (!ApplicationAPI.isValidPhone(telphone)) {
            Toast.makeText(activity, R.string.user_register_telphone_null, 3000).show();
            return;
        }

        String email = activity.emailEdit.getText().toString();
        // An empty or blank email is allowed; any other must pass isValidEmail.
        if(email != null && email.trim().length() > 0 && !ApplicationAPI.isValidEmail(email)) {
            Toast.makeText(activity, R.string.user_register_email_null, 3000).show();
            return;
        }
        // The 30-character limit is counted on the raw text, spaces included, and applies even
        // after the format check passed.
        if (activity.emailEdit.getText().length() > 30) {
            Toast.makeText(activity, R.string.user_register_email_error, 3000).show();
            return;
        }

        String address = activity.addressEdit.getText().toString();
        // Address length is measured with countDisplayLength against a limit of 50.
        if (UserRegisterActivity.countDisplayLength(address) > 50) {
            Toast.makeText(activity, R.string.user_register_address_error, 3000).show();
            return;
        }
        
        String postcode = activity.zipcodeEdit.getText().toString();  
        // An empty postal code is accepted; a non-empty one must be exactly six characters and
        // pass StringValidator.isValid, e.g. "10001" (5) fails on length.
        if(postcode!=null && postcode.length()>0){
        	if(postcode.length()!=6){
        		Toast.makeText(activity, R.string.zipcodeerr, Toast.LENGTH_SHORT).show();
        		return;
        	}else if(!StringValidator.isValid(postcode)){
        		Toast.makeText(activity, R.string.air_select_custom_notice11, Toast.LENGTH_SHORT).show();
        		return;
        	}
        }
        
        ApiRequest request = new UserRegisterCallback(activity);
        HashMap<String, String> command = new HashMap<String, String>();
        // The dialog is created with the request, kept on the activity as loadingDialog, and shown
        // before execute.
        activity.loadingDialog = DialogHelper.showLoadingDialog(activity, request, R.string.user_register_loading);
        activity.loadingDialog.show();
        command.put("method", "user.register");
        command.put("logname", logName);
        command.put("pwd", password);
        command.put("name", displayName);
        // Values are sent as typed, so a skipped email or postal code goes out as an empty string.
        command.put("email", email);
        command.put("telphone", telphone);
        command.put("address", address);
        command.put("postalcode", postcode);
        
        request.execute(command);
    }
}
