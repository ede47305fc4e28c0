/*
 * Stand-in for the framework library, which can't be had: only what WealthUtilities calls.
 */
package com.fs.bean.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BeanFormat
{
	public String formatDate(Date date, String pattern)
	{
		return new SimpleDateFormat(pattern).format(date);
	}
}
