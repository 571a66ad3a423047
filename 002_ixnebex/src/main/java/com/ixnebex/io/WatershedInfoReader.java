/*
 * Only a holder for Identifier2. Identifier2 is an hec.io.Identifier of a project file path with
 * an added creation time, which WatershedInfoLoader fills.
 */
package com.ixnebex.io;

import hec.io.Identifier;

/**
 * What the head of a project file tells without opening the project (see WatershedInfoLoader).
 */
public final class WatershedInfoReader
{
	private WatershedInfoReader()
	{
	}

	/**
	 * The identifier of a project file with its name, description, creator (as class name) and
	 * creation time as the file gives them.
	 */
	public static class Identifier2 extends Identifier
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Stays 0 until setCreatedOn is called, and the loader calls it only for a "Creation Date"
		 * line that parses.
		 */
		private long _createdOn;

		public Identifier2(String path)
		{
			super(path);
		}

		/** @return the creation time in milliseconds, 0 when the file doesn't give it */
		public long getCreatedOn()
		{
			return _createdOn;
		}

		public void setCreatedOn(long createdOn)
		{
			_createdOn = createdOn;
		}
	}
}
