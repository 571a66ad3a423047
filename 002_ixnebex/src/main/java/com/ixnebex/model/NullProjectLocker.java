/*
 * ProjectLocker that does no locking. It has no lock file, always reports unlocked, and reports
 * success for every lock and unlock request. Code that needs a locker can therefore run without
 * creating or checking any file.
 */
package com.ixnebex.model;

import com.ixnebex.io.ProjectLocker;
import com.ixnebex.io.RmaFile;

/**
 * a NULL implementation of the ProjectLocker interface
 * it never reports a project as locked
 */
public class NullProjectLocker implements ProjectLocker {	
	private Project project;

	/**
	 * public constructor
	 */
	public NullProjectLocker(Project project) {
		super();
		this.project = project;
	}

	/**
	 * @see com.ixnebex.io.ProjectLocker#getLockFile()
	 */
	@Override
	public RmaFile getLockFile() {
		return null;
	}

	/**
	 * @see com.ixnebex.io.ProjectLocker#isLocked()
	 */
	@Override
	public boolean isLocked() {
		return false;
	}

	/**
	 * @see com.ixnebex.io.ProjectLocker#unlockFile()
	 */
	@Override
	public boolean unlockFile() {
		// always return true
		return true;
	}

	/**
	 * @see com.ixnebex.io.ProjectLocker#lockFile()
	 */
	@Override
	public boolean lockFile() {
		return true;
	}

}
