package com.ixnebex.io;

import com.ixnebex.model.LockableObject;

/**
 * Locks a project against changes by another program.
 */
public interface ProjectLocker extends LockableObject
{
	/** @return true while this program holds the lock */
	boolean isLocked();

	/** @return true if the lock is held now */
	boolean lockFile();

	/** @return true if the lock is released */
	boolean unlockFile();
}
