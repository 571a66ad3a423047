// Stand-in for the HEC server suite (hec.serversuite): there is no file server, "remote" files are this machine's.
package hec.serversuite;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiFileManager;

import java.io.File;

/** The registered remote services: with no server, the opener and file manager of this machine's files. */
public class RemoteServices
{
	private static final RmiFileManager FILE_MANAGER = path -> new File(path).isFile();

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
