/*
 * Gives data storages the server data list they serve, and removes several objects by calling the
 * single-object removal, left to subclasses, once per id.
 */
package hec.io;

import hec.rmi.csinterface.RmiDataList;

/**
 * A data storage that serves one server data list.
 */
public abstract class AbstractDataStorage implements DataStorage {
    protected final RmiDataList _rmiList;

    protected AbstractDataStorage(RmiDataList rmiList) {
        _rmiList = rmiList;
    }

    @Override
    public boolean removeObject(long[] oids, String objclass) {
        boolean ok = true;
        for (long oid : oids) {
            // The &= does not short-circuit, so every id is tried even after one fails; the result
            // is true only when all succeed, and true for an empty array.
            ok &= removeObject(oid, objclass);
        }
        return ok;
    }
}
