/*
 * Holds a customer's account details in public fields and fills them from a JSON object whose
 * lowercase keys match the field names. fromJson only overwrites the fields whose key is present,
 * so it can apply a partial update to an existing instance.
 */
package com.PriviRen.model;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerAccount implements Serializable {

	/**
	 * 客户地址
	 */
	public String address;
	/**
	 * 客户代码
	 */
	public String customerNo;

	/**
	 * 邮箱
	 */
	public String email;
	/**
	 * 登陆名
	 */
	public String logName;
	/**
	 * 备注
	 */
	public String note;
	/**
	 * 移动电话
	 */
	public String mobile;
	/**
	 * 客户名称
	 */
	public String name;
	/**
	 * 邮政编码
	 */
	public String postalCode;
	/**
	 * 电话
	 */
	public String telphone;
	/**
	 * 登陆标志
	 */
	public String loginFlag;
	/**
	 * 身份标志
	 */
	public int identity;
	/**
	 * 可提现的金额
	 */
	public double freeMoney;
	/**
	 * 总余额
	 */		
	public double balance;
	
	/**
	 * 是否已激活
	 */
	public boolean isActivated;
	
	/**
	 * 部门ID
	 */
	public String depId;
		
	public void setNote(String note){
		this.note = note;
	}
	
	/*
	 * 更新用户信息
	 */
	@SuppressWarnings("rawtypes")
	public void fromJson(JSONObject json) throws JSONException{
		// Keys are compared case-sensitively and unknown keys are skipped. A JSON null reaches the
		// branches as the string "null", because org.json's null value prints that way.
		Iterator it = json.keys();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next().toString();
			value = json.get(key.toString()).toString();

			if (key.equals("address")) {
				address = value;
			} else if (key.equals("customerno")) {
				customerNo = value;
			} else if (key.equals("email")) {
				email = value;
			} else if (key.equals("logname")) {
				logName = value;
			} else if (key.equals("mobile")) {
				mobile = value;
			} else if (key.equals("name")) {
				name = value;
			} else if (key.equals("postalcode")) {
				postalCode = value;
			} else if (key.equals("telphone")) {
				telphone = value;
			} else if (key.equals("loginflag")) {
				loginFlag = value;
			} else if (key.equals("identity")) {
				// A non-integer value such as "" throws NumberFormatException, which is unchecked
				// and escapes past the declared JSONException.
				identity = Integer.parseInt(value);
			} else if (key.equals("freemoney")) {
				// An empty string resets the amount to 0.00 instead of failing, while other
				// non-numeric text such as "abc" throws NumberFormatException.
				if(value != null && value.length()>0)
					freeMoney = Double.parseDouble(value);
				else {
					freeMoney = 0.00;
				}
			} else if (key.equals("isactivated")) {
				// Only the exact string "1" activates the account; "0", "true" and "" all give
				// false.
				isActivated = value.equals("1") ? true : false;
			}else if(key.equals("depid")){
				depId = value;
			}else if(key.equals("balance")){
				if(value !=null && value.length()>0)
					balance = Double.parseDouble(value);
				else {
					balance = 0.00;
				}
			}
		}
	}

	public CustomerAccount() {
	}

}
