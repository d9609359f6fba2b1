/*
 * Reads the app's own version name from the PackageManager and opens the dialer prefilled with a
 * phone number.
 */
package com.PriviRen.apis;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppUtils
{
  public static String getVersionName(Context context)
  {
    PackageManager packageManager;
    String versionName = "";
    try {
      packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(
              context.getPackageName(), 0);
      versionName = packageInfo.versionName;
      // A lookup failure or a null or empty versionName both leave "", so the result is never
      // null.
      if ((versionName == null) || (versionName.length() <= 0))
        versionName = "";
    } catch (Exception e) {
    }

    return versionName;
  }

  public static void dialPhone(Context context, String phone) {
    Intent intent = new Intent();
    // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
    intent.setAction("android.intent.action.DIAL");
    Uri telUri = Uri.parse("tel:" + phone);
    intent.setData(telUri);
    context.startActivity(intent);
  }
}
