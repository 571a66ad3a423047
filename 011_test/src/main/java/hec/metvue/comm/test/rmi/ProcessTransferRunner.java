/*
 * Starts an RMI registry on port 5555 through a LoopbackSocketFactory, launches a second JVM,
 * binds a TinTransfer under "ABC", and waits for that process to exit. It then parses the child's
 * standard output as twenty space-separated numbers, the format TinTransferClient.runClient
 * prints. It returns them as a Long array, or a single 0 when the JVM cannot be started. The
 * registry has to exist before anything binds or looks up that name.
 */
package hec.metvue.comm.test.rmi;

import hec.metvue.util.primitives.TINPointList;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProcessTransferRunner {
    public Long[] transferData(TINPointList tinGrid) throws RemoteException, MalformedURLException, NotBoundException {

        // The port stays held until the unexport below, so calling this again before that point
        // would fail to create the registry.
        Registry registry = LocateRegistry.createRegistry(5555, null, new LoopbackSocketFactory());

        TinTransferSession session = new TinTransferSession(tinGrid);

        TinTransferClient launcher = new TinTransferClient();

        Process client = null;
        try {
            client = launcher.startSecondJVM();
        } catch (Exception ex) {
            Logger.getLogger(ProcessTransferRunner.class.getName()).log(Level.WARNING,
                    "RMI Failed with " + tinGrid.size() + " points", ex);
            return new Long[]{0L};
        }

        TinTransfer transfer = new TinTransfer(tinGrid);
        // The flag is set before the rebind, so the object is already marked finished when the
        // client first finds it.
        transfer.setIsFinished(true);
        Naming.rebind("rmi://localhost:5555/ABC", transfer);
        try {
            // Output is read only after the child exits, so the parse below sees the child's
            // complete output.
            client.waitFor();
        } catch (InterruptedException ex) {
            Logger.getLogger(ProcessTransferRunner.class.getName()).log(Level.SEVERE, null, ex);
        }

        String clientOutput = getString(client.getInputStream());

        String[] outputSplit = clientOutput.split(" ");

        // Needs at least twenty tokens: fewer gives an index error and a non-numeric token a
        // NumberFormatException. The client's trailing space is harmless, since split drops
        // trailing empty strings: "120 95 " becomes ["120", "95"].
        Long[] output = new Long[20];

        try {
            for (int i = 0; i < 20; i++) {
                output[i] = Long.valueOf(outputSplit[i]);
            }
        } catch (Exception ex) {
            throw ex;
        }

        // With force true, the registry is unexported even if calls are in progress, which frees
        // port 5555.
        UnicastRemoteObject.unexportObject(registry, true);

        client.destroy();

        return output;
    }

    /**
     * Reads one byte at a time until end of stream, casting each to a char, so multibyte text
     * becomes separate chars. Any exception stops reading and returns what was collected so far.
     */
    public static String getString(InputStream i) {
        StringBuilder sb = new StringBuilder();

        try {
            int c = 0;
            while ((c = i.read()) != -1) {
                sb.append((char) c);
            }
        } catch (Exception ex) {
        }

        return sb.toString();
    }
}
