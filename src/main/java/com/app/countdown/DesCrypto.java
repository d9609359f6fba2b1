/*
 * Encrypts and decrypts bytes with DES, using the JCE defaults for the plain "des" transformation.
 * The key comes from the UTF-8 bytes of a string, and Codec turns ciphertext into a string and
 * back. The two public methods mirror each other, so data must be decrypted with the same key
 * string that encrypted it. Any exception during encryption or decryption is logged, and that step
 * yields null.
 */
package com.app.countdown;

import android.util.Log;

import com.PriviRen.support.Codec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encrypt
 */
public final class DesCrypto {

	/**
	 * encrypt.
	 * @param key the des key
	 * @param data bytes to be encrypted
	 * @return encrypted and encoded string
	 */
	public static String encryptAndEncode(String key, byte[] data) {
		return Codec.encode(encrypt(key, data));
	}

    private static Key buildKey(byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        // DESKeySpec reads the first 8 bytes of the key and throws InvalidKeyException if there
        // are fewer. For example, a 10-character ASCII key uses only its first 8 characters.
        DESKeySpec ks = new DESKeySpec(key);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("des");
        Key key1 = skf.generateSecret(ks);
        return key1;
    }

	/**
	 * decrypt
	 * @param key the des key
	 * @param data the encoded, encrypted string
	 * @return decrypted bytes
	 */
	public static byte[] decryptString(String key, String data) {
		return decrypt(key, Codec.decode(data));
	}

	private static byte[] encrypt(String key, byte[] data) {
		byte[] result = null;
		try {
			Key k = buildKey(key.getBytes("utf-8"));
			Cipher cipher = Cipher.getInstance("des");
			cipher.init(Cipher.ENCRYPT_MODE, k);
			result = cipher.doFinal(data);
		} catch (Exception e) {
			Log.e("DESCrypto.encrypt()", "encrypt data failed");
		}

		return result;
	}

	private static byte[] decrypt(String key, byte[] data) {
		byte[] result = null;
		try {
			Key k = buildKey(key.getBytes("utf-8"));
			Cipher cipher = Cipher.getInstance("des");
			cipher.init(Cipher.DECRYPT_MODE, k);
			result = cipher.doFinal(data);
		} catch (Exception e) {
			Log.e("DESCrypto.decrypt()", "decrypt data failed");
		}

		return result;
	}
}
