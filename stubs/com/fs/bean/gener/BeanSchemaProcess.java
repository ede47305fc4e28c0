/*
 * Stand-in for the framework library, which can't be had: only what WealthUtilities calls.
 */
package com.fs.bean.gener;

import java.util.Enumeration;

public interface BeanSchemaProcess
{
	/**
	 * The row beans that a transport put in this bean.
	 */
	public Enumeration elements();
}
