package com.ixnebex.factory;

import com.ixnebex.io.ProjectLocker;
import com.ixnebex.model.NullProjectLocker;
import com.ixnebex.model.Project;

/**
 * This class creates ProjectLocker instances to do nothing.
 *
 */
public class NoFileLockingProjectLockerFactory
    implements ProjectLockerFactory
{
    /**
     * Returns a NullProjectLocker instance.
     *
     * @param p The project to return for.
     *
     * @return The Locker for the specified project.
     */
    @Override
    public ProjectLocker createProjectLocker( Project p )
    {
        // Every call returns a new locker for the given project.
        return new NullProjectLocker( p );
    }

    /**
     * This method returns true if the Project Locker method expects file
     * locking to be used, otherwise the method returns false.
     * @return
     *      False always as no file locking is used.
     */
    @Override
    public boolean useFileLocking()
    {
        // Must agree with the NullProjectLocker returned by createProjectLocker.
        return false;
    }

}
