// Stand-in for the HEC server suite (hec.serversuite): there is no file server, "remote" files are this machine's.
package hec.serversuite;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

/** The registered remote services: with no server, the opener and file manager of this machine's files. */
public class RemoteServices
{
	private static final RmiFileManager FILE_MANAGER = new LocalFileManager();

	/**
	 * This machine's files. A file is locked while its lock file (the file's name with ".lck" added, as the
	 * programs here write it: the locker's user and process on a line) exists.
	 */
	private static final class LocalFileManager implements RmiFileManager
	{
		@Override
		public boolean fileExists(String path)
		{
			return new File(path).isFile();
		}

		@Override
		public Vector<String> getLockers(Identifier id)
		{
			Vector<String> lockers = new Vector<>();
			File lock = new File(id.getPath() + ".lck");
			try
			{
				if (lock.isFile())
				{
					for (String line : Files.readAllLines(lock.toPath(), StandardCharsets.UTF_8))
					{
						if (!line.isBlank())
						{
							lockers.add(line.trim());
						}
					}
				}
			}
			catch (IOException e)
			{
				lockers.add("unknown (" + e.getMessage() + ")");
			}
			return lockers;
		}

		@Override
		public boolean unlock(Identifier id)
		{
			File lock = new File(id.getPath() + ".lck");
			return !lock.exists() || lock.delete();
		}
	}

	/** The opener of the server's files. */
	public static FileOpener getRemoteFileOpener()
	{
		return RemoteFileOpeners.getRemoteFileOpener();
	}

	/** The server's file manager. */
	public static RmiFileManager getFileManager()
	{
		return FILE_MANAGER;
	}
}
