package com.ixnebex.factory;

import com.ixnebex.io.ProjectLocker;
import com.ixnebex.model.Project;

/**
 * Factory that creates proper ProjectLocker
 */

public class ProjectLockerRegistry {
	/**
	 * Implementation
	 */
	private static ProjectLockerFactory factory = new NoFileLockingProjectLockerFactory();
	/**
	 * Private constructor - static class
	 */
	private ProjectLockerRegistry() {
	}
	/**
	 * Create a project locker using the current factory
	 * @param pj - project to lock
	 * @return project locker
	 */
	public static ProjectLocker createProjectLocker(Project pj) {
		// factory is never null, so this call never needs a null check.
		return factory.createProjectLocker(pj);
	}
	/**
	 * Set factory implementation
	 * @param aFactory - locker factory
	 */
	public static void setProjectLockerFactory(ProjectLockerFactory aFactory) {
		// Passing null restores the default no-locking factory.
		factory = aFactory;
		/*
		 * Don't want a null factory
		 */
		if( factory == null ) {
			factory = new NoFileLockingProjectLockerFactory();
		}
	}
	/**
	 * Does factory want to perform file locking
	 * @return true if factory wants file locking
	 */
	public static boolean useFileLocking() {
		// The answer always comes from the current factory.
		return factory.useFileLocking();
	}
}
