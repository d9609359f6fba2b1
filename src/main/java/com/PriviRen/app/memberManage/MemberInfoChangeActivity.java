/*
 * Lets a logged-in member edit their name, telephone, address, postal code and email, and sends
 * the changes to the server. onCreate fills five EditTexts from the current session. confirmClick
 * copies them into the Member holder and checks them in a fixed order; only when every check
 * passes does it post a user.info.update request behind a loading dialog. saveUserInfo, the
 * success callback, dismisses that dialog, writes the same Member values back into the session
 * that onCreate reads from, and closes the screen. A NetworkException from the session or account
 * at any stage shows the login-expired dialog instead.
 */
package com.PriviRen.app.memberManage;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.PriviRen.apis.ApplicationAPI;
import com.PriviRen.apis.DialogHelper;
import com.PriviRen.apis.ToastUtils;
import com.PriviRen.app.SubActivity;
import com.PriviRen.app.UserRegisterActivity;
import com.PriviRen.exception.NetworkException;
import com.PriviRen.model.CustomerAccount;
import com.PriviRen.model.Member;
import com.PriviRen.request.ApiRequest;
import com.PriviRen.request.MemberInfoChangeRequest;
import com.PriviRen.settings.UserSettings;
import com.airailways.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 更改会员资料
 *
 */
public class MemberInfoChangeActivity extends SubActivity  {
    public final String TAG = "MemberInfoChangeActivity";
    UserSettings settings = null;
    /**
     * Slot numbers into editTexts. onCreate fills each slot from its view and confirmClick reads
     * the same slots, so the five values must stay distinct and below the array length of 5.
     */
    final int nameIndex = 0;
    final int telephoneIndex = 1;
    final int addressIndex = 2;
    final int zipcodeIndex = 3;
    final int emailIndex = 4;
    /**
     * Filled only in onCreate, and only after the session lookup there succeeds; confirmClick
     * reads every slot.
     */
    EditText[] editTexts = new EditText[5];
    /** 获取用户注册资料对象 */
    Member userInfo = new Member();
    /**
     * Set in onCreate and used for the localized error texts and the success message.
     */
    Resources resources = null;
    /**
     * Same object as this, stored in onCreate and passed as the context of the loading dialog.
     */
    MemberInfoChangeActivity activity = null;
    /**
     * 确定按钮点击事件
     */
    public void confirmClick(View v) {
        // 更新UserInfo对象
        userInfo.setTelephone(editTexts[telephoneIndex].getText().toString());
        // Member is used as a holder for the form. Telephone carries the telephone text, postalCode
        // the zip code, address the address, name the real name and email the email. Every check,
        // post field and saveUserInfo reads these same slots, so changing one setter means
        // changing its readers too.
        userInfo.setPostalCode(editTexts[zipcodeIndex].getText().toString());
        userInfo.setAddress(editTexts[addressIndex].getText().toString());
        userInfo.setName(editTexts[nameIndex].getText().toString());
        userInfo.setEmail(editTexts[emailIndex].getText().toString());
        // Checks run in a fixed order: name, telephone, address, postal code, email. The first one
        // that fails shows its toast and ends the method with nothing sent, so the user fixes that
        // field and taps again.
        boolean isValid = false;
        String strFullName = userInfo.getName();
        // Null, empty or whitespace-only names are refused before any format check.
        if (strFullName == null || strFullName.trim().length() == 0) {
            Toast.makeText(this, R.string.user_register_authentic_name_null, 3000).show();
        } else {
            // 输入正确性验证
            // 验证中文真实姓名
            isValid = userInfo.getName().matches("^[\\u4e00-\\u9fa5]{1,16}+$");
            // A name passes if it is 1 to 16 characters from the CJK range U+4E00 to U+9FA5.
            // Otherwise it must be two runs of 1 to 16 Latin letters or spaces joined by one
            // slash. For example, "SMITH/JOHN" passes while "John Smith" fails both patterns.
            if(!isValid){
                // 验证英文真实姓名
                isValid = userInfo.getName().matches("^[a-zA-Z ]{1,16}/[a-zA-Z ]{1,16}$");
            }
            if (!isValid) {
                Toast.makeText(this, R.string.air_add_passenger_notice2, Toast.LENGTH_SHORT).show();
            } else {
                // 验证电话号
                String telphone = userInfo.getTelephone();
                // Only an empty telephone is refused here; whitespace and other bad input are left
                // to ApplicationAPI.isValidPhone.
                if (telphone == null || telphone.length() == 0) {
                    Toast.makeText(this, R.string.user_register_telphone_null, 3000).show();
                } else {
                    if (!ApplicationAPI.isValidPhone(telphone)) {
                        Toast.makeText(this, resources.getString(R.string.telephoneerr), Toast.LENGTH_SHORT).show();
                    } else {
                        // 获取地址
                        String strAddress = userInfo.getAddress();
                        // 未填写正确的信息时持续等待输入信息
                        if (strAddress == null || strAddress.trim().length() == 0) {
                            Toast.makeText(this, R.string.user_register_address_null, 3000).show();
                        } else {
                            // Address length is measured by
                            // UserRegisterActivity.countDisplayLength rather than String.length,
                            // and any count over 50 is refused.
                            if(UserRegisterActivity.countDisplayLength(strAddress)>50){
                                Toast.makeText(this, R.string.user_register_address_error, 3000).show();
                            } else {
                                // 获取邮编名称
                                String strZipCode = userInfo.getPostalCode();
                                // 未填写正确的信息时持续等待输入信息
                                if (strZipCode == null || strZipCode.trim().length() == 0) {
                                    Toast.makeText(this, R.string.user_register_postalcode_null, 3000).show();
                                } else {
                                    // 验证邮编是否为六位
                                    if (userInfo.getPostalCode().length() != 0
                                            && userInfo.getPostalCode().length() != 6) {
                                        // Reached for any nonblank postal code whose raw length is
                                        // not 6. For example, "10001" has 5 characters, and
                                        // "100010 " with a trailing space has 7; both are refused.
                                        Toast.makeText(this, resources.getString(R.string.zipcodeerr), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // 获取邮箱名称
                                        String strEmail = userInfo.getEmail();
                                        // 未填写正确的信息时持续等待输入信息
                                        if (strEmail == null || strEmail.length() == 0) {
                                            Toast.makeText(this, R.string.user_register_email_null, 3000).show();
                                        } else {
                                            // 验证邮箱格式是否正确
                                            isValid = ApplicationAPI.matchesPattern("^\\w+[\\-\\w\\.]*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$",
                                                    strEmail)
                                                    && ApplicationAPI.matchesPattern("[a-zA-Z0-9_.@]*", strEmail);
                                            if (!isValid) {
                                                Toast.makeText(this, resources.getString(R.string.emailerr), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // The request is created before the post map so the
                                                // loading dialog below can be bound to it.
                                                ApiRequest requestTask = new MemberInfoChangeRequest(this);
                                                Map<String, String> postMap = new HashMap<String, String>();
                                                // Name, tel, address, postalcode and email come from
                                                // the form. Username, password and customerno come
                                                // from the session, and mobile comes from the
                                                // account's mobile field.
                                                postMap.put("method", "user.info.update");
                                                // Every session and account lookup happens here,
                                                // before the dialog exists. An expired login
                                                // therefore leaves no loading dialog open and sends
                                                // nothing.
                                                try {
                                                    postMap.put("username", ApplicationAPI.getSession().logName);
                                                    postMap.put("password", ApplicationAPI.getSession().note);
                                                    postMap.put("name", userInfo.getName());
                                                    postMap.put("tel", telphone);
                                                    postMap.put("address", strAddress);
                                                    // Postal code and name are read back from userInfo
                                                    // and the rest from the locals checked above; both
                                                    // hold the same text.
                                                    postMap.put("postalcode", userInfo.getPostalCode());
                                                    postMap.put("email", strEmail);
                                                    postMap.put("mobile", ApplicationAPI.getAccount().mobile);
                                                    postMap.put("customerno", ApplicationAPI.getSession().customerNo);
                                                } catch (NetworkException e) {
                                                    ApplicationAPI.showLoginExpiredDialog(this);
                                                    return;
                                                }
                                                /** 创建提交资料时显示的等待框 */
                                                Dialog progressDialog = DialogHelper.showLoadingDialog(activity,
                                                        requestTask, R.string.member_info_change_update);
                                                // 显示等待框
                                                progressDialog.show();
                                                // Runs asynchronously. The dialog stays up until
                                                // DialogHelper.dismissLoadingDialog is called, as
                                                // saveUserInfo does.
                                                requestTask.execute(postMap);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 修改用户信息成功回调
     */
    public final void saveUserInfo() {
        // The toast and the dialog dismissal come first, so they happen even if the session lookup
        // below throws.
        ToastUtils.showToast(this, this.resources.getString(R.string.member_info_change_ok));
        // 关闭加载框
        DialogHelper.dismissLoadingDialog();
        // Copies the submitted values into the cached session, so onCreate shows them the next
        // time this screen opens.
        try {
            // 更新本地会话
            ApplicationAPI.getSession().name = userInfo.getName();
            ApplicationAPI.getSession().telphone = userInfo.getTelephone();
            //更新地址 邮编 邮箱
            ApplicationAPI.getSession().address = userInfo.getAddress();
            ApplicationAPI.getSession().postalCode= userInfo.getPostalCode();
            ApplicationAPI.getSession().email=userInfo.getEmail();
            // 关闭本窗口
            finish();
        } catch (NetworkException e) {
            // finish is skipped when the session is unavailable, and any session fields assigned
            // before the exception keep their new values.
            ApplicationAPI.showLoginExpiredDialog(this);
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_member_info_manage);
        // 获取系统资源
        resources = getResources();
        // 设置用户会话对象
        settings = UserSettings.getInstance();
        activity = this;
        try {
            // The session supplies the initial field values. If it throws, the EditText slots are
            // not filled and only the login-expired dialog is shown.
            CustomerAccount session = ApplicationAPI.getSession();
            ApplicationAPI.getAccount();
            editTexts[nameIndex] = (EditText) findViewById(R.id.editname);
            // When identity is 1, the name field cannot take focus and its text is drawn in grey
            // ARGB 0x99666666, so the user can see the name but not change it.
            if(ApplicationAPI.getSession().identity==1){
                editTexts[nameIndex].setFocusable(false);
                editTexts[nameIndex].setTextColor(0x99666666);
            }
            editTexts[telephoneIndex] = (EditText) findViewById(R.id.edittelephone);
            editTexts[addressIndex] = (EditText) findViewById(R.id.editaddress);
            editTexts[zipcodeIndex] = (EditText) findViewById(R.id.editzipcode);
            editTexts[emailIndex] = (EditText) findViewById(R.id.editemail);
            editTexts[nameIndex].setText(session.name);
            editTexts[telephoneIndex].setText(session.telphone);
            // Address and postal code are set only when non-empty, which leaves those fields as
            // the layout created them. Name, telephone and email are set as they are.
            if (null != session.address && session.address.length() > 0) {
                editTexts[addressIndex].setText(session.address);
            }
            if (null != session.postalCode && session.postalCode.length() > 0) {
                editTexts[zipcodeIndex].setText(session.postalCode);
            }
            editTexts[emailIndex].setText(session.email);
        } catch (NetworkException e) {
            ApplicationAPI.showLoginExpiredDialog(this);
        }
    }
}
