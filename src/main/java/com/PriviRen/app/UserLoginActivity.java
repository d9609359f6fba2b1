/*
 * Shows the login form and restores a remembered login. When the settings say to remember, the
 * saved type chooses which tab button looks selected and whether the card number or the login name
 * fills the name field, along with the saved password. Each button gets its own listener, and
 * these read shared fields such as loginType and rememberPassword. Opened with isorder true, the
 * call-service button becomes a cancel button and the back key behaves normally.
 */
package com.PriviRen.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;

public class UserLoginActivity extends SubExitActivity {
	
	private Button registerButton; //注册按钮
	private Button forgetPasswordButton; //忘记密码按钮
	
	Button userNameLoginButton;
	Button vipCardLoginButton;
	
	EditText loginNameEdit;
	EditText loginPasswordEdit;
	
	private Button loginButton;
	private Button callServiceButton; //呼叫客服
	Button rememberPasswordButton;
	
	boolean rememberPassword;
	private boolean fromOrder;
	String loginType;
	String enteredName;
	String enteredPassword;
	

	//--- 保存设置 -------------- 
	private UserSettings settings;


	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		// Defaults to name login; a remembered login replaces this below.
		this.loginType = "name";

		progressDialog = new Dialog(this, R.style.CustomDialogStyle);
		//设置Window的属性
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		registerButton = (Button) findViewById(R.id.register_bt);
		forgetPasswordButton = (Button) findViewById(R.id.forget_pw_bt);
		
		userNameLoginButton = (Button) findViewById(R.id.user_name_login);
		vipCardLoginButton = (Button) findViewById(R.id.vip_card_login);
		
		loginNameEdit = (EditText) findViewById(R.id.login_name_et);
		loginPasswordEdit = (EditText) findViewById(R.id.login_pw_et);
		
		loginButton = (Button) findViewById(R.id.login_bt);
		callServiceButton = (Button) findViewById(R.id.call_service); //呼叫客服
		rememberPasswordButton = (Button) findViewById(R.id.is_remember_password);

		//有无储存加载上次登陆账号密码
		settings = UserSettings.getInstance();
		this.rememberPassword = settings.isRememberPassword();
		

		if(rememberPassword) {
			String type = settings.getLoginType();
			String loginName = null;
			// A stored type other than "card" or "name", including none, leaves loginName null and
			// the tab images as the layout set them.
			if(type != null && type.equals("card")) {//card
				this.userNameLoginButton.setBackgroundResource(R.drawable.select_n);
				this.vipCardLoginButton.setBackgroundResource(R.drawable.select_d);
				loginName = settings.getLoginTypeCard();
			}
			else if(type != null && type.equals("name")){
				this.userNameLoginButton.setBackgroundResource(R.drawable.select_d);
				this.vipCardLoginButton.setBackgroundResource(R.drawable.select_n);
				loginName = settings.getLoginName();
			}
			
			String loginPassword = settings.getLoginPassword();
			loginNameEdit.setText(loginName);
			loginPasswordEdit.setText(loginPassword);
			// loginType takes the stored value even when it is null, replacing the "name" default.
			this.loginType = type;
			rememberPasswordButton.setBackgroundResource(R.drawable.checked_d);
		} 
		else {
			rememberPasswordButton.setBackgroundResource(R.drawable.checked_n);
		}
		
		Intent intent = this.getIntent();
		if(intent != null) {
			// The isorder extra is read as false when it is absent.
			fromOrder = intent.getBooleanExtra("isorder", false);
		}
		
		registerButton.setOnClickListener(new LoginToRegisterListener(this));
		forgetPasswordButton.setOnClickListener(new LoginToPasswordListener(this));
		
		//登陆方式切换
		userNameLoginButton.setOnClickListener(new LoginNameTabListener(this));
		vipCardLoginButton.setOnClickListener(new LoginCardTabListener(this));
		
		//登录验证
		loginButton.setOnClickListener(new LoginSubmitListener(this));
		
		rememberPasswordButton.setOnClickListener(new RememberPasswordToggleListener(this));

		if(fromOrder) {//从提交订单跳转过来
			callServiceButton.setBackgroundResource(R.drawable.btn04_selector);
			callServiceButton.setText(this.getString(R.string.user_login_info));
			callServiceButton.setVisibility(View.VISIBLE);
			callServiceButton.setOnClickListener(new LoginCancelListener(this));
		}
		else {
			callServiceButton.setVisibility(View.GONE);
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returns false without calling super only for a back-key press-down when the screen was
		// not opened from an order; every other key event goes to super.
		return fromOrder || keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN?
                super.onKeyDown(keyCode, event): false;
	}

}
