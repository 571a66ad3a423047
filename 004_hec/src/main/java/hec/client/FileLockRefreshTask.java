/*
 * Runs on the Swing event thread: it asks the dialog's file manager for the lockers of the
 * dialog's id and refills the dialog's form with them.
 */
package hec.client;

import java.rmi.RemoteException;
import java.util.Vector;

class FileLockRefreshTask implements Runnable {
	final FileLockRefreshListener parent;
	
	FileLockRefreshTask(FileLockRefreshListener parent) {
		this.parent = parent;
	}
	
	public void run() {
		try {
			// With no file manager there is nothing to query, so the form keeps its old contents;
			// an RMI failure is only printed.
			if (parent.dialog._fileManager == null)
				return;
			Vector vector = parent.dialog._fileManager.getLockers(parent.dialog._id);
			parent.dialog.fillForm(parent.dialog._id, vector);
		} catch (RemoteException remoteexception) {
			System.out.println("RMI Error with fileManager " + remoteexception);
		}
	}
}
