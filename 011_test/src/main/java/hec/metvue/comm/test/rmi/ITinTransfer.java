package hec.metvue.comm.test.rmi;

import hec.metvue.util.primitives.TINPointList;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The point list a benchmark serves to its RMI client.
 */
public interface ITinTransfer extends Remote {

    /** The point list (serialized). */
    TINPointList getTinGrid() throws RemoteException;

    /** Null until the client has received the whole list (it asks again), then true. */
    Boolean getFinishReport() throws RemoteException;
}
