/*
 * Stand-in for the framework library, which can't be had: only what WealthUtilities calls.
 */
package com.fs.dev.version;

import com.fs.interfaces.RelatableInterface;

public class VersionAdapter
{
	private RelatableInterface relatable = null;

	public void setRelatable(RelatableInterface relatable)
	{
		this.relatable = relatable;
	}

	public String fetchVersion()
	{
		return VersionAdapter.class + "=$Revision: 1.0 $\n";
	}
}
