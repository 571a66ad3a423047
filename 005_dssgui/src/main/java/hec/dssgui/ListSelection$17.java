/*
 * Converts the current DSS file to a new file at fileName on a background thread and, on success,
 * adds it to the recent files and opens it.
 */
package hec.dssgui;

import javax.swing.SwingWorker;

class ListSelection$17
    extends SwingWorker<Object, Object> {
	final ListSelection owner;
	final String fileName;
    ListSelection$17(ListSelection owner, String fileName)
    {
        this.owner = owner;
        this.fileName = fileName;
    }

	@Override
	public Object doInBackground() {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 2);
		// A retval of 0 is the only case in which the new file is recorded, the file menu is
		// refreshed and the file is opened.
		int retval = owner._dataManager.convertVersion(fileName);
		if(!owner._operationCanceled) {
			// A severe error returns before operationFinished, so the owner gets no code 9 report
			// in that case.
			if(owner.checkForSevereError(owner._dataManager)) {
				return null;
			}
			else if(retval == 0) {
				owner._pastFilesAccessed.addElement(fileName);
				owner.updateFileMenu();
				owner.openDSSFile(fileName);
			}
			owner.operationFinished(9, retval, true);
		}
		return null;
	}

}
