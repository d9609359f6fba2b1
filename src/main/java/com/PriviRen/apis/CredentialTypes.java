/*
 * Maps a credential-type value to its display name or list position by scanning two parallel
 * string-array resources matched by index.
 */
package com.PriviRen.apis;

import android.content.res.Resources;

import com.airailways.app.R;

public final class CredentialTypes
{
	// 名称和值是一一对应的
	public static String findCredentialTypeName(Resources res, String value)
	{
		String credentialTypeName = null;
		String[] credentialTypes = res.getStringArray(R.array.air_credntial_type);
		String[] credentialTypeValues = res.getStringArray(R.array.air_credntial_type_value);
		int N = credentialTypes.length;
		// Loops over the names array's length, so the values array must be at least as long; an
		// unmatched or null value returns null.
		for (int i = 0; i < N; ++i)
		{
			if (credentialTypeValues[i].equals(value))
			{
				credentialTypeName = credentialTypes[i];
				break;
			}
		}
		return credentialTypeName;
	}

	public static int findCredentialTypeIndex(Resources res, String value)
	{
		// A null res or value and an unmatched value all give 0, the first entry.
		if (res == null || value == null) return 0;

		String[] credentialTypes = res.getStringArray(R.array.air_credntial_type);
		String[] credentialTypeValues = res.getStringArray(R.array.air_credntial_type_value);

		int credentialTypeIndex = 0;

		int N = credentialTypes.length;
		for (int i = 0; i < N; ++i)
		{
			if (credentialTypeValues[i].equals(value))
			{
				credentialTypeIndex = i;
				break;
			}
		}
		return credentialTypeIndex;
	}
}
