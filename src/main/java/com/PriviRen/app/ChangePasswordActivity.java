package com.PriviRen.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.PriviRen.apis.DialogHelper;
import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;

public class ChangePasswordActivity extends SubActivity
{
	private Button changeButton;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	Dialog progressDialog;
	String password;

	/**
	 * Called by ChangePasswordRequest once the server took the new password. As in the password
	 * management screen's copy, the saved login password is cleared and result 16 handed back.
	 */
	public final void onPasswordChanged()
	{
		DialogHelper.dismissLoadingDialog();
		UserSettings.getInstance().setLoginPassword("");
		Toast.makeText(this, R.string.user_change_passwrod_success, Toast.LENGTH_LONG).show();
		setResult(16, new Intent());
		finish();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		this.changeButton = ((Button) findViewById(R.id.change_password_bt));
		this.oldPasswordEdit = ((EditText) findViewById(R.id.old_password_et));
		this.newPasswordEdit = ((EditText) findViewById(R.id.new_password_et));
		this.confirmPasswordEdit = ((EditText) findViewById(R.id.confirm_password_et));
		this.changeButton.setOnClickListener(new ChangePasswordClickListener(
				this));
	}
}
