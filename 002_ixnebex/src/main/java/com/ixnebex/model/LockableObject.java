package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

/**
 * An object kept from being changed by two programs at once through a lock file.
 */
public interface LockableObject
{
	/** @return the lock file, or null when the object uses none */
	RmaFile getLockFile();
}
