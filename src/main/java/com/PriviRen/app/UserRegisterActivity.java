/*
 * Shows the registration form and wires its submit button to RegisterSubmitListener. It also
 * offers a display-length counter, plus a success callback that closes the loading dialog, shows a
 * toast and finishes the screen.
 */
package com.PriviRen.app;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.PriviRen.apis.DialogHelper;
import com.airailways.app.R;

public class UserRegisterActivity extends SubActivity {
	Dialog loadingDialog;
	private Button registerButton; //注册按钮
	EditText registerNameEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	EditText authenticNameEdit;
	
	EditText emailEdit;
	EditText phoneEdit;
	EditText addressEdit;	
	EditText zipcodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.user_register);

		// The dialog gets the custom style and no title bar; the feature request has to come
		// before any dialog content.
		loadingDialog = new Dialog(this, R.style.CustomDialogStyle);
		//设置Window的属性
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		registerButton = (Button) findViewById(R.id.register_bt);
		registerNameEdit = (EditText) findViewById(R.id.register_name);
		((TextView)findViewById(R.id.register_name_title)).setText(Html.fromHtml(this.getResources().getString(R.string.user_register_user_name)));
		passwordEdit = (EditText) findViewById(R.id.register_password);
		((TextView)findViewById(R.id.register_password_title)).setText(Html.fromHtml(this.getResources().getString(R.string.user_register_password)));
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password);
		((TextView)findViewById(R.id.confirm_password_title)).setText(Html.fromHtml(this.getResources().getString(R.string.user_register_confirm_password)));
		authenticNameEdit = (EditText) findViewById(R.id.authentic_name);
		((TextView)findViewById(R.id.authentic_name_title)).setText(Html.fromHtml(this.getResources().getString(R.string.user_register_name)));
		
		emailEdit = (EditText) findViewById(R.id.register_email);
		phoneEdit = (EditText) findViewById(R.id.register_phone);
		((TextView)findViewById(R.id.register_phone_title)).setText(Html.fromHtml(this.getResources().getString(R.string.user_register_contact_way)));
		addressEdit = (EditText) findViewById(R.id.regiser_address);
		zipcodeEdit = (EditText) findViewById(R.id.regiser_zipcode);
		
		registerButton.setOnClickListener(new RegisterSubmitListener(this));

	}
	
	//获得编辑框的显示长度 -------------
	public static int countDisplayLength(String text){
		int letter = 0;
		int diff = 0;
		int chinese = 0;
		if(text != null){
			// Counts display width with wide characters as 2. If the default-charset byte count
			// differs from the character count, ASCII letters, digits and underscores count 1
			// each. The remaining bytes are turned into characters using the byte length of the
			// sample CJK character. With UTF-8, "ab" plus one CJK character has 5 bytes and 2
			// letters, so diff is 3, 3/3*2 = 2, and the result is 4.
			if(text.getBytes().length != text.length()){//如果有中文
				for (int i = 0; i < text.length(); i++) {
					if(text.charAt(i) >= 'A'&&text.charAt(i) <='Z'||text.charAt(i) >= 'a'&&text.charAt(i) <='z'||text.charAt(i) >= '0'&&text.charAt(i) <='9'||text.charAt(i) =='_'){
						letter +=1;
					}
				}
				diff = text.getBytes().length-letter;
				if(diff > 0){
					// Division truncates: a space plus one CJK character gives diff 4, and 4/3*2
					// is still 2.
					chinese = diff/"摩".getBytes().length*2;
					return chinese + letter;
				}
			}
			// With no multi-byte characters, or with a diff that is not positive, the width is
			// just the character count; null text gives 0.
			letter = text.length();//如果没有中文
		}
		return letter;
	}
	
	
	public final void onRegisterSuccess() {
		DialogHelper.dismissLoadingDialog();
		Toast.makeText(this, R.string.user_register_success, Toast.LENGTH_LONG).show();
		this.finish();
	}
}
