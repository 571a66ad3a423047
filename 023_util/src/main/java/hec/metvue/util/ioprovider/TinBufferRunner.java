package hec.metvue.util.ioprovider;

import hec.metvue.util.interfaces.tin.ITINProvider;

/**
 * runs a process while the provider keeps a persistent write object open, closing it when the process completes
 */
public class TinBufferRunner {

    /**
     * The persistent write object is closed even if evt or the open call throws.
     */
    public static void runProcessWithTINBuffers(ITINProvider provider, String optionalBufferName, Runnable evt) {
        try {
            provider.openPersistentWriteObject(optionalBufferName);
            evt.run();
        } finally {
            provider.closePersistentWriteObject(optionalBufferName);
        }
    }
}
