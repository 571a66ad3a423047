/*
 * Copies the current DSS file's records into the file named by owner._secondDataManagerName on a
 * background thread, then reports the result to the owner with code 2.
 */
package hec.dssgui;

import javax.swing.SwingWorker;

class ListSelection$15
    extends SwingWorker<Object, Object> {
	final ListSelection owner;

    ListSelection$15(ListSelection owner)
    {
        this.owner = owner;
    }

	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#doInBackground()
	 */
	@Override
	public Object doInBackground() {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 3);
		// The caller's message level is saved, lowered to 2 for the copy, and then restored.
		int messageLevel = owner._dataManager.getMessageLevel();
		owner._dataManager.setMessageLevel(2);
		int retval = owner._dataManager.copyFile(owner._secondDataManager, owner._secondDataManagerName);
		owner._dataManager.setMessageLevel(messageLevel);

		// Cancellation is checked only after the copy has finished.
		if(owner._operationCanceled) {
			owner.operationCanceled(2, false, retval);
		}
		else {
			owner.operationFinished(2, retval, true);
		}
		
		if(retval >= 0) {
			if(owner.checkForSevereError(owner._dataManager)) {
			    
			}	
		}	
		// The second manager is released with done() only after the result has been reported.
		if(owner._secondDataManager != null)
			owner._secondDataManager.done();
		return null;
	}

}
