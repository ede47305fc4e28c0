/*
 * Stand-in for the framework library, which can't be had: only what WealthUtilities calls.
 */
package com.fs.bean.util;

import java.util.HashMap;
import java.util.Map;

public class GlobalBean
{
	private String fsSection = null;
	private String fsProg = null;
	private String fsAction = null;
	private Map fsVars = new HashMap();
	private AccessorBean accessor = null;

	public String getFsAction()
	{
		return fsAction;
	}

	/**
	 * Carries the accessor along to the transport.
	 */
	public void obtain(AccessorBean accessor)
	{
		this.accessor = accessor;
	}

	public void setFsAction(String fsAction)
	{
		this.fsAction = fsAction;
	}

	public void setFsProg(String fsProg)
	{
		this.fsProg = fsProg;
	}

	public void setFsSection(String fsSection)
	{
		this.fsSection = fsSection;
	}

	public void setFsVar(String name, String value)
	{
		fsVars.put(name, value);
	}
}
