package com.ixnebex.io;

/**
 * Told when a folder copy (CopyDirOperation) has ended.
 */
public interface CopyListener
{
	/** @param status the number of files copied */
	void copyFinished(int status);
}
