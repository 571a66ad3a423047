/*
 * Supplies the class name of TinTransferClient to the SecondJvmLauncher base, as the class the
 * second JVM runs.
 */
package hec.metvue.comm.test.rmi;

import hec.metvue.comm.test.benchmark.SecondJvmLauncher;

/**
 * Starts the RMI client (TinTransferClient) in a second JVM.
 */
public class JvmLauncher extends SecondJvmLauncher {

    @Override
    public String getClassName() {
        return TinTransferClient.class.getName();
    }
}
