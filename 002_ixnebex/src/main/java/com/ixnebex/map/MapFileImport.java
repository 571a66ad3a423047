/*
 * Takes a copy of the dropped file array. For each file, it copies or moves into the target folder
 * every file in the same folder whose name starts with the file's base name and dot. It returns
 * the path that each dropped file has in the target folder.
 */
package com.ixnebex.map;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Map files dropped on the project, copied or moved into a folder together with the files beside
 * them of the same name (a shapefile's .shx, .dbf and .prj).
 */
public class MapFileImport
{
	private final File[] files;
	private final boolean move;

	public MapFileImport(File[] files, boolean move)
	{
		this.files = files.clone();
		this.move = move;
	}

	/** Copies (or moves) the files into the directory; returns the map files there. */
	public List<File> importTo(File directory) throws IOException
	{
		directory.mkdirs();
		List<File> maps = new ArrayList<File>();
		for (File file : files)
		{
			String name = file.getName();
			// The base keeps the dot: "rivers.shp" gives "rivers.", which matches rivers.shx and
			// rivers.dbf but not riversides.shp. A name with no dot gives an empty base, so only
			// the file itself matches.
			String base = name.substring(0, name.lastIndexOf('.') + 1);
			File[] parts = file.getAbsoluteFile().getParentFile().listFiles((dir, n) -> n.startsWith(base) && (!base.isEmpty() || n.equals(name)));
			for (File part : parts == null ? new File[0] : parts)
			{
				File target = new File(directory, part.getName());
				// A file that is already in the target folder is left where it is rather than
				// being copied onto itself.
				if (!target.getAbsoluteFile().equals(part.getAbsoluteFile()))
				{
					if (move)
					{
						Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
					else
					{
						Files.copy(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
			maps.add(new File(directory, name));
		}
		return maps;
	}
}
