/*
 * Converts 50 dp to pixels using the default display's density from the application context, and
 * decodes a byte prefix as UTF-8 text.
 */
package com.PriviRen.support;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.PriviRen.apis.ApplicationAPI;

import java.io.UnsupportedEncodingException;

/**
 * 屏幕尺寸相关的工具类
 */
public final class ScreenUtil 
{
	public static int get50DpInPixels()
	{
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		Context context = ApplicationAPI.getContext();
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		
		float density = displayMetrics.density;
		
		// Adding 0.5 before the cast rounds to nearest: with density 2.75, 137.5 + 0.5 gives 138.
		int result = (int)(50 * density + 0.5f);
		
		return result;
	}
	
	/**
	 * 字节数组转成字符串
	 */
	public static String bytesToString(byte[] bytes, int length)
	{
		String result = null;
		try 
		{
			result = new String(bytes, 0, length, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Falls back to the platform default if UTF-8 is reported unsupported.
			result = new String(bytes, 0, length);
		}
		
		return result;
	}
}
