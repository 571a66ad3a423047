package hec.metvue.comm.test.rmi;

import hec.metvue.util.primitives.TINPointList;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class TinTransferSession {
    TinTransfer transfer;

    public TinTransferSession(TINPointList pointList) throws RemoteException {
        transfer = new TinTransfer(pointList);
    }

    public void sendData() throws RemoteException, MalformedURLException {
        // rebind replaces whatever is already bound to "ABC".
        Naming.rebind("rmi://localhost:5555/ABC", transfer);
    }

    public void waitForReport() throws RemoteException {
        while (true) {
            ITinTransfer server;

            try {
                server = (ITinTransfer)
                        Naming.lookup("rmi://localhost:5555/ABC");
            } catch (NotBoundException | MalformedURLException | RemoteException ex) {
                continue;
            }

            // Unlike the lookup, a RemoteException from this call is not caught and leaves the
            // method.
            Boolean success = server.getFinishReport();

            // null means not finished yet, so the loop polls again at once. False becomes an
            // exception and true ends the wait.
            if (success == null) {
                continue;
            } else if (!success) {
                throw new RemoteException("Tin transfer failed");
            } else {
                break;
            }
        }
    }
}
