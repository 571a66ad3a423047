/*
 * Holds one DssFileManager, built when the class loads, and returns that same instance to every
 * caller.
 */
package com.ixnebex.io;

/**
 * Hands out the program's DSS file manager.
 */
public final class DssFileManagerAccess
{
	private static final DssFileManager DSS_FILE_MANAGER = new DssFileManager();

	private DssFileManagerAccess()
	{
	}

	/** @return the DSS file manager */
	public static DssFileManager getDssFileManager()
	{
		return DSS_FILE_MANAGER;
	}
}
