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

	protected final void fetchAgentInfo(CustomerAccount paramCustomerAccount)
	{
		ApiRequest localApiRequest = new UserInfoRequest(this);
		HashMap localHashMap = new HashMap();
		localApiRequest.setHandler(new CANLoginHomeHandler(this));
		localHashMap.put("method", "agent.info.get");
		localHashMap.put("username", paramCustomerAccount.logName);
		localHashMap.put("loginflag", paramCustomerAccount.loginFlag);
		localHashMap.put("action", "3");
		localApiRequest.execute(localHashMap);
	}

	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent)
	{
		if ((paramInt1 == 1) && (paramInt2 == -1))
			try
			{
				CustomerAccount localCustomerAccount = ApplicationAPI.getSession();
				localCustomerAccount.isActivated = true;
				ApplicationAPI.setSession(localCustomerAccount);
				startActivity(new Intent(this, CANHomePageActivity.class));
				finish();
			} catch (NetworkException localNetworkException) {
				ApplicationAPI.showLoginExpiredDialog(this);
			}
	}

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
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

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		boolean bool;
		if ((paramInt == KeyEvent.KEYCODE_BACK)
				&& (paramKeyEvent.getAction() == 0))
		{
			DialogHelper.showExitDialog(this);
			bool = true;
		} else {
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return bool;
	}

	public void onLogin(View paramView)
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

			ApiRequest localApiRequest = new LogonRequest(this);
			HashMap localHashMap = new HashMap();

			localApiRequest.setHandler(new CANLoginResultHandler(this));
			DialogHelper.showLoadingDialog(this, localApiRequest,
					R.string.user_login_loading).show();
			localHashMap.put("method", "user.login");
			localHashMap.put("username", this.loginName);
			localHashMap.put("password", this.password);
			localHashMap.put("type", "name");
			localApiRequest.execute(localHashMap);
		}
	}
}
