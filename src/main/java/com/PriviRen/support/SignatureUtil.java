/*
 * Builds a request signature: selected parameters are joined in the given key order, the secret is
 * appended, and the MD5 digest of the UTF-8 string is written as uppercase hex.
 */
package com.PriviRen.support;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Map;

/**
 * 签名工具类
 */
public final class SignatureUtil {
	/**
	 * 签名：按给定键顺序拼接非空参数（跳过sig）并追加密钥，取MD5的大写十六进制串；argsMap为null时返回"null"
	 */
	public static String sign(Map argsMap, final Object[] orderedKeys, String appSecret) throws IOException {
		if(argsMap==null)
			return "null";
		
		StringBuilder cont = new StringBuilder();
		for(int j = 0; j < orderedKeys.length; j++) {
			Object key = orderedKeys[j];
			// Values are cast to String, so a map value of another type throws ClassCastException.
			String value = (String) argsMap.get(key);
			if(!"sig".equals(key) && StringValidator.isNotEmpty(new String[]{value})) {
				// Pairs are joined with no separator, so keys a and b with values 1 and 2 give
				// a=1b=2 before the secret.
				cont.append(key).append("=").append(value);
			}
		}
		cont.append(appSecret);
		byte[] md5 = md5Bytes(cont.toString());
		return bytesToHex(md5);
	}

	private static byte[] md5Bytes(String content) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return digest.digest(content.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			throw new IOException(e.toString());
		}
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String one = Integer.toHexString(bytes[i] & 0xff);
			// Pads single-digit values, so 0x0a becomes 0A and every byte gives two characters.
			if (one.length() == 1) {
				sb.append("0");
			}
			sb.append(one.toUpperCase());
		}
		return sb.toString();
	}
}
