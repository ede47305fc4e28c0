/*
 * Stand-in for the framework library, which can't be had: only what WealthUtilities calls.
 */
package com.fs.bean.gener;

import java.util.Map;

public interface BeanSchemaControl
{
	/**
	 * Field to value, in schema order.
	 */
	public Map datas();
}
