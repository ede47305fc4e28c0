/*
 * Stand-in for the framework library, which can't be had: only what WealthUtilities calls.
 */
package com.fs.interfaces;

public interface RelatableInterface
{
}
