package com.PriviRen.app;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.airailways.app.R;

public class ChangePasswordActivity extends SubActivity
{
	private Button changeButton;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	Dialog progressDialog;
	String password;

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.change_password);
		this.changeButton = ((Button) findViewById(R.id.change_password_bt));
		this.oldPasswordEdit = ((EditText) findViewById(R.id.old_password_et));
		this.newPasswordEdit = ((EditText) findViewById(R.id.new_password_et));
		this.confirmPasswordEdit = ((EditText) findViewById(R.id.confirm_password_et));
		this.changeButton.setOnClickListener(new ChangePasswordClickListener(
				this));
	}
}
