/*
 * Encodes to single-line Base64 without line breaks and decodes using Android's default flags.
 */
package com.PriviRen.support;

import android.util.Base64;

/**
 * Base64编解码
 */
public final class Codec
{
	public static String encode(byte[] data)
	{
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data)
	{
		return Base64.decode(data, Base64.DEFAULT);
	}
}
