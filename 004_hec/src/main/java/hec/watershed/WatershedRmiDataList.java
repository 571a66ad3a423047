/*
 * Extends RmiDataList with one remote call that returns the objects of a study, given its numeric
 * ID.
 */
package hec.watershed;

import hec.rmi.csinterface.RmiDataList;

import java.rmi.RemoteException;

/**
 * A server data list of watershed objects, asked for the objects of one study.
 */
public interface WatershedRmiDataList extends RmiDataList {
    Object[] getObjects(long studyId) throws RemoteException;
}
