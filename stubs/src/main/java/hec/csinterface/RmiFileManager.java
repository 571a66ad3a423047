// Stand-in for the file server's interface (hec.csinterface.RmiFileManager): no file server exists; see hec.serversuite.RemoteServices.
package hec.csinterface;

import hec.io.Identifier;

import java.rmi.RemoteException;
import java.util.Vector;

/** The file server's file operations. */
public interface RmiFileManager
{
	/** Whether the file exists on the server. */
	boolean fileExists(String path) throws RemoteException;

	/** Who holds the file locked: one line a locker ("user process"), none when the file is free. */
	Vector<String> getLockers(Identifier id) throws RemoteException;

	/** Takes the file's lock away from whoever holds it; false when it stays locked. */
	boolean unlock(Identifier id) throws RemoteException;
}
