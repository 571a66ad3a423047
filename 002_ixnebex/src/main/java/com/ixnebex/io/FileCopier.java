/*
 * Copies one file over another after making the destination's folders. Failure is reported as
 * false with a logged warning, not as an exception.
 */
package com.ixnebex.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Copies files, keeping their modification time.
 */
final class FileCopier
{
	private static final Logger LOGGER = Logger.getLogger(FileCopier.class.getName());

	private FileCopier()
	{
	}

	/** @return true if the source was copied over the destination */
	static boolean copy(File src, File dst)
	{
		try
		{
			File parent = dst.getAbsoluteFile().getParentFile();
			if (parent != null)
			{
				// The result of mkdirs is ignored. If the folder still cannot be made, Files.copy
				// throws and copy returns false.
				parent.mkdirs();
			}
			// REPLACE_EXISTING overwrites an existing destination. COPY_ATTRIBUTES carries over
			// the modification time and whatever other attributes the platform supports.
			Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.COPY_ATTRIBUTES);
			return true;
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't copy " + src + " to " + dst, e);
			return false;
		}
	}
}
