/*
 * Exports a point list on an anonymous loopback port and encodes it to XML anew at each fetch. The
 * finish report stays null until receipt is reported or encoding fails.
 */
package hec.metvue.comm.test.rmi;

import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.xml.TINXmlTransfer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * Serves a point list over RMI (loopback only) as XML, encoded at each fetch; the finish report
 * turns true once the client reports that it has received the list.
 */
public class XmlTinTransfer extends UnicastRemoteObject implements IXmlTinTransfer {
    private static final long serialVersionUID = 1L;

    /**
     * Held by reference, so later changes to the list show in the next encoding.
     */
    private final List<ITINPoint> pointList;
    private volatile Boolean finished;

    public XmlTinTransfer(List<ITINPoint> pointList) throws RemoteException {
        super(0, new LoopbackSocketFactory(), new LoopbackSocketFactory());
        this.pointList = pointList;
    }

    @Override
    public byte[] getTinGrid() throws RemoteException {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            TINXmlTransfer.writeTINtoXmlStream(pointList, os);
            // the bytes are sent after this returns: the client reports when it holds the whole list
            return os.toByteArray();
        } catch (IOException ex) {
            // A failed encoding sets the report to false, so a poller sees a failure rather than
            // waiting on null.
            finished = Boolean.FALSE;
            throw new RemoteException("XML encoding failed", ex);
        }
    }

    @Override
    public void reportReceived() {
        // Sets true whatever happened before, and no fetch is needed first.
        finished = Boolean.TRUE;
    }

    @Override
    public Boolean getFinishReport() {
        return finished;
    }
}
