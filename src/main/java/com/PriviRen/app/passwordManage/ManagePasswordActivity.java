/*
 * Password menu with two rows: change the login password and recover the pay password. The change
 * row starts ChangePasswordActivity with requestCode 0; when that returns result 16, this screen
 * also returns 16 and finishes. The recovery row opens FindPayPasswordActivity only when the
 * session's isActivated flag is set, and otherwise shows a toast.
 */
package com.PriviRen.app.passwordManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.app.SubActivity;
import com.PriviRen.exception.NetworkException;
import com.airailways.app.R;

public class ManagePasswordActivity extends SubActivity implements View.OnClickListener {
    private RelativeLayout changePasswordLayout;
    private RelativeLayout findPayPasswordLayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_password_manage);

        changePasswordLayout = (RelativeLayout)findViewById(R.id.change_password);
        findPayPasswordLayout = (RelativeLayout)findViewById(R.id.find_pay_password);
        
        changePasswordLayout.setOnClickListener(this);
        findPayPasswordLayout.setOnClickListener(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code is ignored, and this screen stays open.
        if (requestCode == 0 && resultCode == 16) {
            setResult(16, new Intent());
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Both rows share this listener and are told apart by view id.
        if (v.getId() == R.id.change_password) {
            intent.setClass(this, ChangePasswordActivity.class);
            startActivityForResult(intent,0);
        }
        else if (v.getId() == R.id.find_pay_password) {
            try{
                // Read from the session, so an expired login shows the login-expired dialog
                // instead of opening either screen.
                if(ApplicationAPI.getSession().isActivated){
                    Intent findPayPasswordIntent = new Intent();
                    findPayPasswordIntent.setClass(this,FindPayPasswordActivity.class);
                    startActivity(findPayPasswordIntent);
                }else{
                    ToastUtils.showToast(this, "您还没有开通支付功能,不能使用该项功能!");
                }
            }catch(NetworkException e){
                ApplicationAPI.showLoginExpiredDialog(this);
            }
        }
    }

}
