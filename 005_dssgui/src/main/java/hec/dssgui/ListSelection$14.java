/*
 * Copies the current DSS file into a destination file by way of two temporary DSS files, on a
 * background thread. doInBackground first copies the open file's records into a temp file through
 * the owner's second data manager. It then copies that temp file byte for byte to a second temp
 * file beside the destination and deletes the first. Last, it copies the records from the second
 * temp file into the destination and deletes it. Each stage runs only while neither
 * owner._operationCanceled nor the worker's own cancel state is set, and it moves the owner's
 * progress bar from 1 to 13; done() removes any temp file still recorded when the worker was
 * cancelled.
 */
package hec.dssgui;

import hec.heclib.dss.HecDSSFileDataManager;
import hec.serversuite.ServerSuite;

import java.io.File;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class ListSelection$14
    extends SwingWorker<Object, Object> {

    /**
     * Manager for the second temp file; it is created at the stage that copies bytes, and it is
     * closed either after the final copy or by done() on cancellation.
     */
    CombinedDataManager tempDataManager = null;
    /**
     * Path of the temp file next to the destination; it is set to null once deleted, so done()
     * only tries to delete a file that may still exist.
     */
    String destTempFileName = null;
    /**
     * Path of the first temp file, which holds the copied records; it is nulled after a delete
     * attempt, so done() skips it.
     */
    String tempFileName = null;

    /**
     * True when tempFileName starts with "/", which sends its deletion through the server file
     * manager instead of java.io.File.
     */
    boolean tempFileRemote;
	final boolean remoteDestination;
	final String destFileName;
	final ListSelection owner;

    /**
     * remoteDest tells whether the destination lives on the server; destFileName is the final
     * target that the records end up in.
     */
    ListSelection$14(final ListSelection selection, boolean remoteDest, String destFileName) {
	    this.owner = selection;
		this.remoteDestination = remoteDest;
		this.destFileName = destFileName;
    }

	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#done()
	 */
	@Override
	protected void done() {
		// Cleanup happens only for a cancelled worker; on a normal run doInBackground has already
		// deleted both temp files itself.
		if (isCancelled()) {
			if(tempDataManager != null) {
				tempDataManager.cancelProcess();
				tempDataManager.done();
				tempDataManager.close();
			}
			
			// The owner's shared second manager may still hold the temp file or the destination
			// open, so it is cancelled and closed as well.
			if(owner._secondDataManager != null) {
				owner._secondDataManager.cancelProcess();
				owner._secondDataManager.done();
				owner._secondDataManager.close();
			}
			
			if(tempFileName != null) {
				try {
					// If the server throws RemoteException, tempFileName stays set and only the
					// failure is printed.
					if(tempFileRemote) {
						if(ServerSuite.getFileManager().deleteFile(tempFileName)) {
							System.out.println(tempFileName + " deleted");
						}
						else {
							System.out.println("could not delete " + tempFileName);
						}
						tempFileName = null;
					}
					else {
	                    File tempFile = new File(tempFileName);
	                    if(tempFile.delete())
	                        System.out.println("Temp file deleted: " + tempFileName);
	                        else
	                        System.out.println("could not delete " + tempFileName);
	                        tempFileName = null;
					}
				} catch (RemoteException e) {
					System.out.println("could not delete " + tempFileName);
				}
			}
			
			if(destTempFileName != null) {
				if(remoteDestination) {
					try {
						if(ServerSuite.getFileManager().deleteFile(destTempFileName)) {
							System.out.println(destTempFileName + " deleted");
							destTempFileName = null;
							return;
						}
						else {
							System.out.println("could not delete " + destTempFileName);
							destTempFileName = null;
							return;
						}
					} catch (RemoteException e) {
						System.out.println("could not delete " + destTempFileName);
						destTempFileName = null;
						return;
					}
				}
				else {
	                File tempFile = new File(destTempFileName);
	                if(tempFile.delete())
	                    System.out.println("Temp file deleted: " + destTempFileName);
	                else
	                    System.out.println("could not delete " + destTempFileName);
	                destTempFileName = null;
				}
			}
		}
	}

	/**
	 * Each stage after the first is guarded by the same pair of cancel checks, so any failure that
	 * sets owner._operationCanceled skips every later stage and falls through to the report at the
	 * end.
	 */
	@Override
	public Object doInBackground() {
		String warnMessage;
		int retval = 0;
		
		// MIN_PRIORITY is 1, so this runs at priority 4, just below the normal priority of 5.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 3);
		
		// The first temp name is derived from the name of the file the owner currently has open.
		tempFileName = owner.getTempDssFileName(owner._dataManager, owner._dataManager.DSSFileName());
		((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(1);
		System.out.println("temp dss file: " + tempFileName);
		
        // The interactive flags are saved and forced to non-interactive for the whole copy; the
        // finally block puts the saved values back even if a stage throws.
        boolean oldInteractive = ListSelection._isInteractive;
        boolean oldIsInteractiveSet = ListSelection._isInteractiveSet;
        ListSelection._isInteractive = false;
        ListSelection._isInteractiveSet = true;
        try {
		
			tempFileRemote = false;
			boolean opened = false;
			if(tempFileName.startsWith("/")) {
				tempFileRemote = true;
			}
			// The code that follows reaches the opened temp file through owner._secondDataManager.
			opened = owner.openDSSFile(tempFileName, false, tempFileRemote, false, 6);
			((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(2);
			// A failed open marks the operation cancelled, so no later stage runs and the owner is
			// told through operationCanceled.
			if(!opened) {
				warnMessage = "could not open temp dss file: " + tempFileName;
				System.out.println(warnMessage);
				if(owner._secondDataManager != null) {
					owner._secondDataManager.done();
					owner._secondDataManager.close();
				}
				owner._operationCanceled = true;
				JOptionPane.showMessageDialog(owner._dssVueProgressBar, warnMessage, ListSelection._programName, JOptionPane.WARNING_MESSAGE);
			}
			else if(!owner._operationCanceled  && !this.isCancelled()) {
				// A missing manager, or one without write access, also stops the operation, after
				// the manager is released.
				if(owner._secondDataManager == null || !owner._secondDataManager.writeAccess()) {
					if(owner._secondDataManager != null) {
						owner._secondDataManager.done();
						owner._secondDataManager.close();
					}
					warnMessage = "No write access to temp DSS File " + tempFileName;
					System.out.println(warnMessage);
					JOptionPane.showMessageDialog(owner._dssVueProgressBar, warnMessage, ListSelection._programName, JOptionPane.WARNING_MESSAGE);
					owner._operationCanceled = true;
				}
			}
			
			if(!owner._operationCanceled && !isCancelled()) {
				((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(3);
				// The message level is set to 2 for the record copy and to 4 afterwards, not to
				// the value it had before.
				owner._dataManager.setMessageLevel(2);
				retval =     owner._dataManager.copyFile(owner._secondDataManager, tempFileName);
				owner._dataManager.setMessageLevel(4);
				// A negative result, or a severe error found by checkForSevereError, cancels the
				// operation; retval is still passed on to operationCanceled.
				if(retval < 0) {
					owner._operationCanceled = true;
					if(owner._secondDataManager != null) {
						owner._secondDataManager.close();
						owner._secondDataManager.done();
					}
				}
				else {
					if(owner.checkForSevereError(owner._dataManager)) {
						owner._operationCanceled = true;
						if(owner._secondDataManager != null) {
							owner._secondDataManager.close();
							owner._secondDataManager.done();
						}
					}
				}
			}
			
			if(!owner._operationCanceled && !isCancelled()) {
				((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(4);
				// The temp file is closed by the second manager before its bytes are copied.
				if(owner._secondDataManager != null) {
					owner._secondDataManager.close();
					owner._secondDataManager.done();
				}
					
				// The destination-side manager is local or remote to match remoteDestination, and
				// the second temp name is chosen for that manager and destFileName.
				tempDataManager = owner.createDataManager(remoteDestination);
					  
				destTempFileName = owner.getTempDssFileName(tempDataManager, destFileName);
				((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(5);
				System.out.println("to temp dss file: " + destTempFileName);
				// The source and destination remote flags are passed separately, so the copy can
				// go local to remote, remote to local, or stay on one side.
				CombinedDataManager.copyBinaryFile(owner._dataManager.isRemote(),
                                                   tempFileName, 
											       remoteDestination, 
									               destTempFileName);
				System.out.println("Copied Binary");
				((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(6);
				if(tempFileRemote) {
					try {
						if(ServerSuite.getFileManager().deleteFile(tempFileName)) {
							System.out.println(tempFileName + " deleted");
						}
						else {
							System.out.println("could not delete " + tempFileName);
						}
						tempFileName = null;
					} catch (RemoteException e) {
						System.out.println("could not delete " + tempFileName);
					}
				}
				else {
					// A local temp file is unmapped through HecDSSFileDataManager before it is
					// deleted; the remote branch has no such step.
					HecDSSFileDataManager hecDataManager = new HecDSSFileDataManager();
					hecDataManager.unmapFile(tempFileName);
                    File tempFile = new File(tempFileName);
                    if(tempFile.delete())
                        System.out.println("Temp file deleted: " + tempFileName);
                    else
                        System.out.println("could not delete " + tempFileName);
                    tempFileName = null;
				}
	
				((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(7);
				// tempDataManager is pointed at the second temp file so that it can be the source
				// of the final record copy.
				tempDataManager.setDSSFileName(destTempFileName);
				((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(8);
				// Whether the destination is remote is worked out again from its name here, not
				// taken from remoteDestination.
				boolean remSrc = tempDataManager.isRemoteFileName(destFileName);
				boolean destOpened = owner.openDSSFile(destFileName, false, remSrc, false, 6);
				// When the destination cannot be opened, both managers are closed and the second
				// temp file is deleted here, because done() cleans up only after cancellation.
				if(!destOpened) { 
					owner._operationCanceled = true;
					warnMessage = "could not open destination dss file: " + destFileName;
					System.out.println(warnMessage);
					if(owner._secondDataManager != null) {
						owner._secondDataManager.done();
						owner._secondDataManager.close();
					}
					
					tempDataManager.done();
					tempDataManager.close();
					if(remoteDestination) {
						try {
							if(ServerSuite.getFileManager().deleteFile(destTempFileName)) {
								System.out.println(destTempFileName + " deleted");
								destTempFileName = null;
							}
							else {
								System.out.println("could not delete " + destTempFileName);
								destTempFileName = null;
							}
						} catch (RemoteException e) {
							System.out.println("could not delete " + destTempFileName);
							destTempFileName = null;
						}
					}
					else {
	                    File tempFile = new File(destTempFileName);
	                    if(tempFile.delete())
	                        System.out.println("Temp file deleted: " + destTempFileName);
	                    else
	                        System.out.println("could not delete " + destTempFileName);
	                    destTempFileName = null;
					}
					
					JOptionPane.showMessageDialog(owner._dssVueProgressBar, warnMessage, ListSelection._programName, JOptionPane.WARNING_MESSAGE);
				}
			}
			
			if(!owner._operationCanceled && !isCancelled()) {
				((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(9);
				// This stage checks write access on the destination that openDSSFile just put into
				// owner._secondDataManager.
				if(!owner._secondDataManager.writeAccess()) {
					warnMessage = "No write access to DSS File " + destFileName;
					System.out.println(warnMessage);
					owner._operationCanceled = true;
					owner._secondDataManager.done();
					owner._secondDataManager.close();
					JOptionPane.showMessageDialog(owner._dssVueProgressBar, warnMessage, ListSelection._programName, JOptionPane.WARNING_MESSAGE);
				}
			}
			
			if(!owner._operationCanceled && !isCancelled()) {
				((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(10);
				// The retval from this final copy is the value that operationFinished receives.
				retval = tempDataManager.copyFile(owner._secondDataManager, destFileName);
				((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(11);
				if(owner._secondDataManager != null) {
					owner._secondDataManager.done();
					owner._secondDataManager.close();
				}
			    ((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(12);
				try {
					tempDataManager.done();
					tempDataManager.close();
					// The second temp file is removed through the server when tempDataManager is
					// remote, and through java.io.File otherwise.
					if(tempDataManager.isRemote()) {
						if(ServerSuite.getFileManager().deleteFile(destTempFileName)) {
							System.out.println(destTempFileName + " deleted");
							destTempFileName = null;
						}
						else {
							System.out.println("could not delete " + destTempFileName);
							destTempFileName = null;
						}
					} else {
	                    File tempFile = new File(destTempFileName);
	                    if(tempFile.delete())
	                        System.out.println("Temp file deleted: " + destTempFileName);
	                    else
	                        System.out.println("could not delete " + destTempFileName);
	                    destTempFileName = null;
					}
				} catch (RemoteException e) {
					System.out.println("could not delete " + destTempFileName);
					destTempFileName = null;
				}
				((ListSelection$MyDssVueProgressBar) owner._dssVueProgressBar).setProgress(13);
			}
			
        } finally {
        	ListSelection._isInteractive = oldInteractive;
        	ListSelection._isInteractiveSet = oldIsInteractiveSet;
        }
		
		// Code 2 is reported to the owner from this background thread, either through
		// operationCanceled or through operationFinished.
		if(owner._operationCanceled) {
			owner.operationCanceled(2, false, retval);
		}
		else {
			owner.operationFinished(2, retval, true);
		}

		return null;
	}
}
