/*
 * Implements ProjectLocker by delegating every call to a FileLocker, which handles a lock file for
 * a project file or for a given RmaFile. The constructors choose that file and an optional
 * lock-file extension. lockFile writes the lock file, unlockFile releases it, and isLocked and
 * readLockFile report what the FileLocker sees.
 */
package com.ixnebex.model;

import com.ixnebex.io.FileLocker;
import com.ixnebex.io.ProjectLocker;
import com.ixnebex.io.RmaFile;

/**
 * This class will write a lock file to reflect the locked
 * state of a project.  The lockfile is a <code>RmaFile</code>.
 */

public class FileProjectLocker implements ProjectLocker {

	private Project project;
	private FileLocker fileLock;
	
	/**
	 * @param project
	 */
	public FileProjectLocker(Project project) {
		super();
		this.project = project;
		// The lock file is derived from the project's file, so the project must already have its
		// file set.
		this.fileLock = new FileLocker(project.getProjectFile());
	}

	/**
	 * @param project
	 * @param lockFileExtension
	 */
	public FileProjectLocker(Project project, String lockFileExtension) {
		super();
		this.project = project;
		this.fileLock = new FileLocker(project.getProjectFile(), lockFileExtension);
	}

	/**
	 * @param lockFile
	 */
	public FileProjectLocker(RmaFile lockFile, String lockFileExtension) {
		super();
		// Built from the file directly; no Project is kept by this constructor.
		this.fileLock = new FileLocker(lockFile, lockFileExtension);
	}

	/**
	 * @see com.ixnebex.io.ProjectLocker#getLockFile()
	 */
	@Override
	public RmaFile getLockFile() {
		return this.fileLock.getLockFile();
	}

	/**
	 * @see com.ixnebex.io.ProjectLocker#isLocked()
	 */
	@Override
	public boolean isLocked() {
		// Reports unlocked, instead of throwing, when no FileLocker exists.
		return (this.fileLock == null) ? false : this.fileLock.isLocked();
	}

	/**
	 * @see com.ixnebex.io.ProjectLocker#unlockFile()
	 */
	@Override
	public boolean unlockFile() {
	 return this.fileLock.unlockFile();
	}

	/**
	 * @see com.ixnebex.io.ProjectLocker#lockFile()
	 */
	@Override
	public boolean lockFile() {
		return this.fileLock.writeLockFile();
	}
	
	/**
	 * reads the lock file
	 * @return boolean - the result of reading the lock file
	 */
	public boolean readLockFile() {		
		return this.fileLock.readLockFile();
	}
}
