/*
 * Loads a data list's storage when the list starts by running the storage's init; the list
 * argument is not used.
 */
package hec.io;

import hec.rmi.csinterface.RmiDataList;

/**
 * Brings a data list's storage up to date when the list starts: reads what the storage keeps.
 */
public final class AsciiSplitDataStorageConverter {
    private AsciiSplitDataStorageConverter() {
    }

    /** Reads the storage's objects for the list; false if they cannot be read. */
    public static boolean convert(RmiDataList list, AsciiDBFDataStorage storage) {
        return storage.init();
    }
}
