/*
 * Stand-in for the framework library, which can't be had: only what WealthUtilities calls.
 */
package com.fs.bean.util;

import java.util.regex.Pattern;

public class BeanUtility
{
	public static String[] split(String text)
	{
		return split(text, ",");
	}

	/**
	 * The separator is taken literally. A null text gives null.
	 */
	public static String[] split(String text, String separator)
	{
		if (text == null)
		{
			return null;
		}
		return text.split(Pattern.quote(separator), -1);
	}
}
