// Stands in for the native keyboard library libmopensslmodule behind mobo.ndk.MOpensslmodule (a
// Robolectric shadow, registered in src/test/resources/robolectric.properties): shuffled key tables,
// decoding of the typed (type, position) pairs, the PIN encrypted with the key that Verify fetched
// from kb.encryption.get, which the stub server (StubBackend.decryptPin) reads back.
package com.airailways.stub;

import mobo.ndk.MOpensslmodule;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Implements(MOpensslmodule.class)
public class ShadowMOpensslmodule {
	/** The 68 key characters the table indexes: digits, lower-case letters, 32 symbols. */
	private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz~!@#$%^&*()_+-=?{}[]|\\:;\"'<>,./`";
	private static final SecureRandom RANDOM = new SecureRandom();

	// the native module keeps one state per process, not per instance
	private static byte[] table;
	private static String content = "";
	private static String keyId;
	private static byte[] key;

	/** A fresh table: a header permuting 1, 2, 3, then the digit, letter and symbol sections, each shuffled. */
	@Implementation
	protected byte[] GenerateKeyboard() {
		byte[] t = new byte[71];
		byte[] header = { 1, 2, 3 };
		shuffle(header, 0, 3);
		System.arraycopy(header, 0, t, 0, 3);
		int at = 3;
		for (byte type : header) {
			int from = type == 1 ? 0 : type == 2 ? 10 : 36, count = type == 1 ? 10 : type == 2 ? 26 : 32;
			for (int i = 0; i < count; i++) {
				t[at + i] = (byte) (from + i);
			}
			shuffle(t, at, count);
			at += count;
		}
		synchronized (ShadowMOpensslmodule.class) {
			table = t;
		}
		return t.clone();
	}

	private static void shuffle(byte[] a, int from, int count) {
		for (int i = count - 1; i > 0; i--) {
			int j = RANDOM.nextInt(i + 1);
			byte x = a[from + i];
			a[from + i] = a[from + j];
			a[from + j] = x;
		}
	}

	/** Replaces the held input with the pairs decoded through the last table (type 4 = upper case). */
	@Implementation
	protected void InputContent(byte[] contents) {
		synchronized (ShadowMOpensslmodule.class) {
			StringBuilder text = new StringBuilder();
			for (int i = 0; table != null && contents != null && i + 1 < contents.length; i += 2) {
				int at = 3 + contents[i + 1];
				if (at < 3 || at >= table.length) {
					continue;
				}
				char c = KEY_CHARS.charAt(table[at]);
				text.append(contents[i] == 4 ? Character.toUpperCase(c) : c);
			}
			content = text.toString();
		}
	}

	/** keyid ":" Base64(iv | AES-CBC(input)); null without a key, as the module cannot encrypt then. */
	@Implementation
	protected byte[] GetEncryptionContent() {
		synchronized (ShadowMOpensslmodule.class) {
			if (key == null) {
				return null;
			}
			try {
				byte[] iv = new byte[16];
				RANDOM.nextBytes(iv);
				Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
				c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
				byte[] sealed = c.doFinal(content.getBytes(StandardCharsets.UTF_8));
				byte[] out = new byte[16 + sealed.length];
				System.arraycopy(iv, 0, out, 0, 16);
				System.arraycopy(sealed, 0, out, 16, sealed.length);
				return (keyId + ":" + Base64.getEncoder().encodeToString(out)).getBytes(StandardCharsets.US_ASCII);
			} catch (Exception e) {
				return null;
			}
		}
	}

	/** Fetches the encryption key from the URL given last (kb.encryption.get); 0 on success, -1 otherwise. */
	@Implementation
	protected int Verify(String a1, String a2, String a3, String appKey, String keyUrl) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(keyUrl).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			JSONObject inner = new JSONObject(new String(StubServer.readAll(c.getInputStream()), StandardCharsets.UTF_8))
					.getJSONObject("response");
			if (!"0".equals(inner.optString("result"))) {
				return -1;
			}
			synchronized (ShadowMOpensslmodule.class) {
				keyId = inner.getString("keyid");
				key = Base64.getDecoder().decode(inner.getString("key"));
			}
			return 0;
		} catch (IOException | RuntimeException | org.json.JSONException e) {
			System.err.println("[stub] keyboard module: no key from " + keyUrl + ": " + e);
			return -1;
		}
	}
}
