/*
 * Checks that UserSettings stores the login name and password in the "setting" preferences in
 * encoded form and reads them back, across instances and for non-ASCII names. A stored value
 * starts with a fixed 16-character prefix, and the name and password differ after it. A value
 * found without the prefix is returned as it is and rewritten in encoded form on that read.
 */
package com.PriviRen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remembered login name and password are kept DES-encrypted and Base64-coded. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

	@Test
	public void rememberedNameAndPasswordSurviveTheCryptoRoundTrip() {
		// The same file and mode the class writes to, so the test sees the raw stored strings.
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("setting", Context.MODE_PRIVATE);
		UserSettings settings = new UserSettings();
		settings.setLoginName("agent01");
		settings.setLoginPassword("pass1234");
		String storedName = prefs.getString("USER_LOGIN_NAME_KEY", "");
		String storedPw = prefs.getString("USER_LOGIN_PW_KEY", "");
		assertTrue(storedName.startsWith("a*i!r*a@l#w$a%ys"));
		assertFalse(storedName.contains("agent01"));
		assertFalse(storedPw.contains("pass1234"));
		// The parts after the 16-character prefix must differ, as the plain name and password
		// differ.
		assertFalse(storedPw.substring(16).equals(storedName.substring(16)));

		// A new instance must read from preferences, so the values cannot come from the first
		// instance's fields.
		UserSettings again = new UserSettings();
		assertEquals("agent01", again.getLoginName());
		assertEquals("pass1234", again.getLoginPassword());

		settings.setLoginName("代理人李");
		assertEquals("代理人李", new UserSettings().getLoginName());

		// a name stored in plain text is returned and stored again encrypted
		prefs.edit().putString("USER_LOGIN_NAME_KEY", "agent02").commit();
		assertEquals("agent02", settings.getLoginName());
		assertTrue(prefs.getString("USER_LOGIN_NAME_KEY", "").startsWith("a*i!r*a@l#w$a%ys"));
		assertEquals("agent02", settings.getLoginName());
	}
}
