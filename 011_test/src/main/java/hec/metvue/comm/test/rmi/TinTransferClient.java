/*
 * Client side run in the second JVM. It spins on Naming.lookup for "ABC" until a server object is
 * bound. It then calls getTinGrid until twenty non-empty results have arrived, printing each
 * call's elapsed nanoTime followed by a space on standard output.
 */
package hec.metvue.comm.test.rmi;

import hec.metvue.comm.test.benchmark.SecondJvmLauncher;
import hec.metvue.util.primitives.TINPointList;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TinTransferClient extends SecondJvmLauncher {

    public static void runClient() {

        ITinTransfer server = null;

        // Busy retry with no pause: any lookup failure loops again, and the loop never ends if
        // nothing is ever bound.
        while (server == null) {
            try {
                server = (ITinTransfer)
                        Naming.lookup("rmi://localhost:5555/ABC");
            } catch (NotBoundException | MalformedURLException | RemoteException ex) {
            }
        }

        // Only successful, non-empty transfers count toward the 20 timings
        for (int i = 0; i < 20; ) {
            try {
                long startTime = System.nanoTime();
                TINPointList data = server.getTinGrid();
                long endTime = System.nanoTime();
                if (data == null || data.isEmpty()) {
                    // continue skips i++, so a null or empty grid is fetched again immediately.
                    continue;
                }
                System.out.print((endTime - startTime) + " ");
                i++;
            } catch (RemoteException ex) {
                Logger.getLogger(TinTransferClient.class.getName()).log(Level.WARNING,
                        null, ex);
            }
        }
    }

    @Override
    public String getClassName() {
        // getClass returns the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        TinTransferClient.runClient();
    }
}
