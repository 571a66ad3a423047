// Stand-in for the HEC server suite (hec.serversuite): there is no file server, "remote" files are this machine's.
package hec.serversuite;

import java.io.File;
import java.rmi.RemoteException;

/** The server's file operations, on the files of this machine. */
public class RemoteFileManager
{
	/** Deletes the file; false when it could not be deleted. */
	public boolean deleteFile(String path) throws RemoteException
	{
		return new File(path).delete();
	}
}
