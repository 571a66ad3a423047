/*
 * Times one RMI handoff to a client launched by JvmLauncher. It creates the registry on 5555,
 * starts the child, and publishes the session's TinTransfer. It then polls until the bound object
 * reports a true finish. The returned value is the nanoTime span from the rebind through that
 * report, or 0 if the JVM could not start. The child's output is printed after the registry is
 * torn down.
 */
package hec.metvue.comm.test.rmi;

import hec.metvue.comm.test.benchmark.ITransferTester;
import hec.metvue.util.primitives.TINPointList;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RmiTransferTester implements ITransferTester {

    @Override
    public long transferData(TINPointList tinGrid) throws RemoteException, MalformedURLException, NotBoundException {

        Registry registry = LocateRegistry.createRegistry(5555, null, new LoopbackSocketFactory());

        TinTransferSession session = new TinTransferSession(tinGrid);

        JvmLauncher launcher = new JvmLauncher();

        Process client = null;
        try {
            client = launcher.startSecondJVM();
        } catch (Exception ex) {
            Logger.getLogger(RmiTransferTester.class.getName()).log(Level.WARNING,
                    "RMI Failed with " + tinGrid.size() + " points", ex);
            return 0;
        }
        // Both pipes are read while the client runs: a client that fills one would never report or exit.
        Process child = client;
        CompletableFuture<String> out = CompletableFuture.supplyAsync(() -> getString(child.getInputStream()));
        CompletableFuture<String> err = CompletableFuture.supplyAsync(() -> getString(child.getErrorStream()));

        long startTime = System.nanoTime();
        // The timed span covers both the rebind and the polling until the finish report is true.
        session.sendData();
        // A false report leaves here as a RemoteException, so no timing is returned.
        session.waitForReport();
        long endTime = System.nanoTime();

        // Unexported before the joins, so the registry is already gone while this method waits for
        // the client's streams to close.
        UnicastRemoteObject.unexportObject(registry, true);

        System.out.println("RMI:");
        // Each join waits until the client closes that stream.
        System.out.println(out.join());
        System.out.println(err.join());

        client.destroy();

        return endTime - startTime;
    }

    /**
     * Copy of ProcessTransferRunner.getString: byte-per-char reading that silently returns partial
     * text on error.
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
