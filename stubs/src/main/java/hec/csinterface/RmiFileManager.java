// Stand-in for the file server's interface (hec.csinterface.RmiFileManager): no file server exists; see hec.serversuite.RemoteServices.
package hec.csinterface;

import java.rmi.RemoteException;

/** The file server's file operations. */
public interface RmiFileManager
{
	/** Whether the file exists on the server. */
	boolean fileExists(String path) throws RemoteException;
}
