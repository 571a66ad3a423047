/*
 * Makes one ProjectLocker per project and reports whether the lockers it makes rely on lock files.
 */
package com.ixnebex.factory;

import com.ixnebex.io.ProjectLocker;
import com.ixnebex.model.Project;

/**
 * Makes the lockers of projects (see ProjectLockerRegistry).
 */
public interface ProjectLockerFactory
{
	ProjectLocker createProjectLocker(Project p);

	/** @return true if the lockers made use lock files */
	boolean useFileLocking();
}
