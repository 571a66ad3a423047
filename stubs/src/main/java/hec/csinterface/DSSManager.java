// Stand-in for the DSS server's interface (hec.csinterface.DSSManager): no DSS server exists; see hec.heclib.dss.HecDSSUtilitiesRemote.
package hec.csinterface;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.io.DSSIdentifier;
import hec.io.DssFileContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The DSS server: file records and grids of the DSS files it serves. */
public interface DSSManager extends Remote
{
	/** The address of the server, such as "rmi://host:port/name". */
	String getServerUrl() throws RemoteException;

	/** The file kept as the record of the identifier, or null when there is none. */
	DssFileContainer readFileData(DSSIdentifier id) throws RemoteException;

	/** Keeps the file of the container as the record of its pathname, in its DSS file. */
	int writeFileData(DssFileContainer dfc) throws RemoteException;

	/** Stores a grid as the record of the identifier; 0 on success. */
	int storeGriddedData(DSSIdentifier id, GridInfo info, GridData data) throws RemoteException;
}
