package com.PriviRen.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.LogonRequest;
import com.PriviRen.request.UserInfoRequest;
import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;

import java.util.HashMap;

public class CANLoginActivity extends SubExitActivity
{
	private EditText loginNameEdit;
	private EditText passwordEdit;
	private CheckBox rememberNameBox;
	private CheckBox rememberPasswordBox;
	private String loginName;
	String password;
	private long lastClickTime = 0L;

	protected final void fetchAgentInfo(CustomerAccount account)
	{
		ApiRequest request = new UserInfoRequest(this);
		HashMap params = new HashMap();
		request.setHandler(new CANLoginHomeHandler(this));
		params.put("method", "agent.info.get");
		params.put("username", account.logName);
		params.put("loginflag", account.loginFlag);
		params.put("action", "3");
		request.execute(params);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		if ((requestCode == 1) && (resultCode == RESULT_OK))
			try
			{
				CustomerAccount account = ApplicationAPI.getSession();
				account.isActivated = true;
				ApplicationAPI.setSession(account);
				startActivity(new Intent(this, CANHomePageActivity.class));
				finish();
			} catch (NetworkException e) {
				ApplicationAPI.showLoginExpiredDialog(this);
			}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.can_user_login);
		this.loginNameEdit = ((EditText) findViewById(R.id.login_name_et));
		this.passwordEdit = ((EditText) findViewById(R.id.login_pw_et));

		this.rememberNameBox = ((CheckBox) findViewById(R.id.remName));
		this.rememberPasswordBox = ((CheckBox) findViewById(R.id.remPw));

		if ((UserSettings.getInstance().getLoginName() == null)
				|| (UserSettings.getInstance().getLoginName().length() <= 0))
		{
			this.rememberNameBox.setChecked(false);
		} else {
			this.rememberNameBox.setChecked(true);
			this.loginNameEdit.setText(UserSettings.getInstance()
					.getLoginName());
		}

		if ((UserSettings.getInstance().getLoginPassword() == null)
				|| (UserSettings.getInstance().getLoginPassword().length() <= 0))
		{
			this.rememberPasswordBox.setChecked(false);
		} else {
			this.rememberPasswordBox.setChecked(true);
			this.passwordEdit.setText(UserSettings.getInstance()
					.getLoginPassword());
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			DialogHelper.showExitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onLogin(View view)
	{
		this.loginName = this.loginNameEdit.getText().toString().toLowerCase()
				.trim();
		this.password = this.passwordEdit.getText().toString();
		if ((this.loginName == null) || (this.loginName.trim().length() == 0))
		{
			Toast.makeText(this, R.string.user_login_name_null, 3000).show();
		}
		else if ((this.password == null) || (this.password.trim().length() == 0))
		{
			Toast.makeText(this, R.string.user_login_pw_null, 3000).show();
		}
		else
		{
			if (this.rememberNameBox.isChecked())
			{
				UserSettings.getInstance().setLoginName(this.loginName);
			}
			else
			{
				UserSettings.getInstance().setLoginName("");
			}
				
			if (this.rememberPasswordBox.isChecked())
			{
				UserSettings.getInstance().setLoginPassword(this.password);
			}
			else
			{
				UserSettings.getInstance().setLoginPassword("");
			}

			ApiRequest request = new LogonRequest(this);
			HashMap params = new HashMap();

			request.setHandler(new CANLoginResultHandler(this));
			DialogHelper.showLoadingDialog(this, request,
					R.string.user_login_loading).show();
			params.put("method", "user.login");
			params.put("username", this.loginName);
			params.put("password", this.password);
			params.put("type", "name");
			request.execute(params);
		}
	}
}
