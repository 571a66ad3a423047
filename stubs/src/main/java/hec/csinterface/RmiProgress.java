// Stand-in for hec.csinterface.RmiProgress (HEC client/server library, not served by any registry): where a server reports the progress of a call.
package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** A client's progress display as the server reaches it. */
public interface RmiProgress extends Remote {
    void setProgress(int percent) throws RemoteException;

    void printMessage(String message) throws RemoteException;
}
