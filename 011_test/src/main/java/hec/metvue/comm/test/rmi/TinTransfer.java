/*
 * Exports one point list on an anonymous loopback port. The finish report is derived from how many
 * times the list has been fetched.
 */
package hec.metvue.comm.test.rmi;

import hec.metvue.util.primitives.TINPointList;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Serves a point list over RMI (loopback only); the finish report turns true once a client has
 * received it whole (when it asks again).
 */
public class TinTransfer extends UnicastRemoteObject implements ITinTransfer {
    private static final long serialVersionUID = 1L;

    private final TINPointList pointList;
    /**
     * Null until the second fetch or a call to setIsFinished. It is volatile, so a poll on another
     * RMI thread sees the change.
     */
    private volatile Boolean finished;
    private int fetches;

    public TinTransfer(TINPointList pointList) throws RemoteException {
        super(0, new LoopbackSocketFactory(), new LoopbackSocketFactory());
        this.pointList = pointList;
    }

    @Override
    public TINPointList getTinGrid() {
        // the list is sent after this returns: the client's next fetch shows that it holds the whole list
        if (fetches++ > 0) {
            finished = Boolean.TRUE;
        }
        return pointList;
    }

    @Override
    public Boolean getFinishReport() {
        return finished;
    }

    /** Sets the report ahead of any fetch. */
    public void setIsFinished(boolean isFinished) {
        finished = isFinished;
    }
}
