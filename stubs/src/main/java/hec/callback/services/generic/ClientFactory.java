// Stand-in for hec.callback.services.generic.ClientFactory (HEC callback library, not served by any registry).
package hec.callback.services.generic;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves a client object for server callbacks: exports it for remote calls under a handle until the service is
 * shut down.
 */
public class ClientFactory {
    private static final Logger LOGGER = Logger.getLogger(ClientFactory.class.getName());

    /** Exports the object (a Remote of the interface) for callbacks under the handle. */
    public ClientService getInstance(Serializable handle, Remote object, Class<? extends Remote> type) {
        try {
            UnicastRemoteObject.exportObject(object, 0);
        } catch (RemoteException ex) {
            LOGGER.log(Level.WARNING, "cannot serve " + type.getName() + " for " + handle, ex);
            return () -> { };
        }
        return () -> {
            try {
                UnicastRemoteObject.unexportObject(object, true);
            } catch (RemoteException ex) {
                LOGGER.log(Level.FINE, "unexport", ex);
            }
        };
    }
}
