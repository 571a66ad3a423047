/*
 * Fills a WatershedInfoReader.Identifier2 from the key=value lines at the top of a project file.
 * It stops at the first line starting with "Manager=" or at the end of the file. Keys match
 * without regard to case, and unknown keys are skipped.
 */
package com.ixnebex.io;

import java.io.BufferedReader;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * Reads the name, description, creator and creation time of a project from the head of its file
 * (the lines before the first manager).
 */
public final class WatershedInfoLoader
{
	private WatershedInfoLoader()
	{
	}

	/** Fills the identifier from its file. @return false if the file can't be read */
	public static boolean readFileInfo(WatershedInfoReader.Identifier2 id)
	{
		if (id.getFile() == null)
		{
			return false;
		}
		// try-with-resources closes the reader and skips closing when getBufferedReader returned
		// null.
		try (BufferedReader in = id.getFile().getBufferedReader())
		{
			if (in == null)
			{
				return false;
			}
			String line;
			while ((line = in.readLine()) != null && !line.startsWith("Manager="))
			{
				String key = RMAIO.getType(line, "=");
				String val = RMAIO.getParam(line, "=");
				// A creation date that is not a number throws NumberFormatException, which makes
				// the call return false, yet the fields set from earlier lines stay set.
				if ("Project Name".equalsIgnoreCase(key))
					id.setName(val);
				else if ("Description".equalsIgnoreCase(key))
					id.setDescription(val);
				else if ("Creator".equalsIgnoreCase(key))
					id.setClassName(val);
				else if ("Creation Date".equalsIgnoreCase(key))
					id.setCreatedOn(Long.parseLong(val.trim()));
			}
			return true;
		}
		catch (IOException | NumberFormatException e)
		{
			return false;
		}
	}
}
