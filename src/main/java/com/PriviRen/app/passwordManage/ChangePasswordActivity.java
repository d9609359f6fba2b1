/*
 * Screen for changing the login password. onCreate binds the three password fields and gives the
 * button to ChangePasswordClickListener, which checks the fields, stores newPassword here and
 * sends the request. onPasswordChanged, the completion path, clears the saved login password,
 * reports success and returns result 16, which ManagePasswordActivity passes on to its own caller.
 */
package com.PriviRen.app.passwordManage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.PriviRen.app.SubActivity;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;

public class ChangePasswordActivity extends SubActivity {
    private Button changeButton;
    /**
     * Package-private so ChangePasswordClickListener can read the inputs and write newPassword and
     * progressDialog.
     */
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    String newPassword;
    Dialog progressDialog;

    public final void onPasswordChanged() {
        DialogHelper.dismissLoadingDialog();
        // The saved login password is cleared because it no longer matches the new one.
        UserSettings.getInstance().setLoginPassword("");
        Toast.makeText(this, R.string.user_change_passwrod_success, 3000).show();
        // 16 is the code ManagePasswordActivity checks, together with requestCode 0, before it
        // finishes itself.
        setResult(16, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_change_password);
        changeButton = (Button) findViewById(R.id.change_password_bt);
        oldPasswordEdit = (EditText) findViewById(R.id.old_password_et);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_et);

        changeButton.setOnClickListener(new ChangePasswordClickListener (this));
    }
}
