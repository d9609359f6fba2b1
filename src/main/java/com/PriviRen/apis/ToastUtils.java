/*
 * Shows a short toast with the given text in the given context.
 */
package com.PriviRen.apis;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils
{
  public static void showToast(Context context, String text)
  {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }
}
