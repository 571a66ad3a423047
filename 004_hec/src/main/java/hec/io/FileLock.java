/*
 * Names the user holding a file lock; it holds only its owner's name, which toString returns as
 * well.
 */
package hec.io;

/**
 * A lock on a file held by one user of the program: files locked with one FileLock can't be
 * locked with another until it is released.
 */
public class FileLock
{
	private final String _owner;

	/** @param owner the user who holds the lock */
	public FileLock(String owner)
	{
		_owner = owner;
	}

	public String getOwner()
	{
		return _owner;
	}

	@Override
	public String toString()
	{
		return _owner;
	}
}
