/*
 * Keeps login name, password, passenger data and flight options in a private SharedPreferences
 * file named "setting". Name, password and passenger pass through DesCrypto before storage. Name
 * and password also get a marker prefix, so readers can tell converted values from values stored
 * without it. A value found without the marker is re-saved through the setter on read. getInstance
 * hands out a lazily created shared object, but the constructor stays public.
 */
package com.PriviRen.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.PriviRen.apis.ApplicationAPI;
import com.app.countdown.DesCrypto;

import java.io.UnsupportedEncodingException;

public final class 		UserSettings {

	private final 	String tag 					= "Setting";
	
	/**
	 * Created on the first getInstance call. Any extra instance built through the public
	 * constructor reads and writes the same preference file.
	 */
	private static UserSettings instance 	= null;
	private Context 	appContext 				= null;
	private SharedPreferences prefs 	= null;
	
	/**
	 * When true, both login getters return an empty string regardless of what is stored.
	 */
	private boolean		loginDisabled			= false;
	
	public static UserSettings getInstance() {
        if (instance == null) {
            instance = new UserSettings();
        }
        return instance;
	}
	
	public UserSettings() {
		// ApplicationAPI must already hold a context, since getSharedPreferences is called on it
		// at once.
		appContext 		= ApplicationAPI.getContext();
		prefs 			= appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);		
	}

	public final void setLoginName(String value) {
		if (value != null){
			String keyV = "air_user_name";
			String loginName = DesCrypto.encryptAndEncode(keyV, value.getBytes());
			SharedPreferences.Editor editor = prefs.edit();
			// The marker is 16 characters long, which matches the substring(16) that getLoginName
			// uses to strip it.
			editor.putString("USER_LOGIN_NAME_KEY", "a*i!r*a@l#w$a%ys" + loginName);
			editor.commit();
		}
	}
	
	public final String getLoginName() {
		String keyV = "air_user_name";
		String loginName = prefs.getString("USER_LOGIN_NAME_KEY", "");
		if (loginDisabled) {
			loginName = "";
		} else {
			// A stored value without the marker is passed back through setLoginName and returned
			// unchanged. When nothing is stored, the empty default also lacks the marker, so an
			// encrypted empty name is saved and "" is returned.
			if (loginName != null && loginName.startsWith("a*i!r*a@l#w$a%ys")){
				loginName = loginName.substring(16);
				byte[] dec = DesCrypto.decryptString(keyV, loginName);
				try {
					loginName = new String(dec, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					loginName = "";
				}
			} else {
				setLoginName(loginName);
			}
		}		
		return loginName;
	}
	
	public final void setLoginPassword(String value){
		if (value != null){
			String keyV = "air_user_password";
			String password = DesCrypto.encryptAndEncode(keyV, value.getBytes());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("USER_LOGIN_PW_KEY", "a*i!r*a@l#w$a%ys" + password);
			editor.commit();
		}
	}
	
	public final String getLoginPassword(){
		String loginPw = prefs.getString("USER_LOGIN_PW_KEY", "");
		if (loginDisabled) {
			loginPw = "";
		} else {			
			// This follows the same flow as getLoginName under the password key: strip the
			// 16-character marker, decrypt, and decode as UTF-8. Anything unmarked is re-saved
			// through setLoginPassword.
			if (loginPw != null && loginPw.startsWith("a*i!r*a@l#w$a%ys")){
				loginPw = loginPw.substring(16);
				String keyV = "air_user_password";
				byte[] dec = DesCrypto.decryptString(keyV, loginPw);
				try {
					loginPw = new String(dec, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					loginPw = "";
				}
			} else {
				setLoginPassword(loginPw);
			}
		}
		
		return loginPw;
	}
	
	public final void setPassenger(String value){
		if (value != null){
			String keyV = "air_user_passenger";
			String enc = DesCrypto.encryptAndEncode(keyV, value.getBytes());
			SharedPreferences.Editor editor = prefs.edit();
			// The same string serves as both the DesCrypto key and the preference key, and no
			// marker prefix is added here.
			editor.putString(keyV, enc);
			editor.commit();
		}
	}
	
	public final String getPassenger(){
		String keyV = "air_user_passenger";
		String dec = prefs.getString(keyV, "");
		// An empty or missing value returns "" without calling DesCrypto.
		if (dec != null && dec.length() > 0){
			byte[] buffer = DesCrypto.decryptString(keyV, dec);
			try {
				dec = new String(buffer, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				dec = "";
			}
		} else {
			dec = "";
		}
		return dec;
	}
	
	public final void setFlightOption(String value){
		if (value != null){
			SharedPreferences.Editor editor = prefs.edit();
			// Stored as given, without encryption.
			editor.putString("USER_FLIGHT_OPTION_KEY", value);
			editor.commit();
		}
	}
	
	/**
	 * These three read settings written elsewhere; they default to "" or false when nothing is
	 * stored.
	 */
	public final String getLoginTypeCard(){
		return prefs.getString("LOGIN_TYPE_CARD_KEY", "");
	}
	
	public final String getLoginType(){
		return prefs.getString("USER_LOGIN_TYPE_KEY_KEY", "");
	}

	public final boolean isRememberPassword(){
		return prefs.getBoolean("IS_REMEMBER_PW_KEY", false);
	}
}
