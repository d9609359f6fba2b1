package com.PriviRen.apis;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils
{
  public static void showToast(Context paramContext, String paramString)
  {
    // Duration 0 is Toast.LENGTH_SHORT.
    Toast.makeText(paramContext, paramString, 0).show();
  }
}
