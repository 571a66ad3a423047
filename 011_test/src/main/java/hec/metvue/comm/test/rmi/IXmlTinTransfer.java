package hec.metvue.comm.test.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The point list a benchmark serves to its RMI client, as XML.
 */
public interface IXmlTinTransfer extends Remote {

    /** The point list as XML text (TINXmlTransfer's encoding). */
    byte[] getTinGrid() throws RemoteException;

    /** The client has received the whole list. */
    void reportReceived() throws RemoteException;

    /** Null until the client has reported that it received the whole list, then true. */
    Boolean getFinishReport() throws RemoteException;
}
