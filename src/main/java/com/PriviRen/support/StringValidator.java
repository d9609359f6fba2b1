/*
 * String checks: every vararg non-empty, an object's text made only of ASCII digits, and isValid
 * reusing that digit check.
 */
package com.PriviRen.support;

/**
 * 字符串校验
 */
public final class StringValidator
{
	/** 所有值都不为null且不为空串时返回true */
	public static boolean isNotEmpty(String... values)
	{
		// With no arguments at all the loop never runs and the result is true.
		for (String value : values)
		{
			if (value == null || value.length() == 0)
			{
				return false;
			}
		}
		return true;
	}

	/** 全部为数字时返回true */
	public static boolean isNumeric(Object o)
	{
		return o != null && o.toString().matches("[0-9]+");
	}

	/** 邮政编码校验：全部为数字 */
	public static boolean isValid(Object o)
	{
		return isNumeric(o);
	}
}
