package com.ixnebex.factory;

import com.ixnebex.io.ProjectLocker;
import com.ixnebex.model.FileProjectLocker;
import com.ixnebex.model.Project;

/**
 * This class creates ProjectLocker instances to do file locking.
 *
 */
public class FileLockingProjectLockerFactory
    implements ProjectLockerFactory
{
    /**
     * Returns a FileProjectLocker instance.
     *
     * @param p The project to return for.
     *
     * @return The Locker for the specified project.
     */
    @Override
    public ProjectLocker createProjectLocker( Project p )
    {
        // Every call returns a new locker for the given project.
        return new FileProjectLocker( p );
    }

    /**
     * This method returns true if the Project Locker method expects file
     * locking to be used, otherwise the method returns false.
     * @return
     *      True always as file locking is expected.
     */
    @Override
    public boolean useFileLocking()
    {
        // Must agree with the FileProjectLocker returned by createProjectLocker.
        return true;
    }

}
