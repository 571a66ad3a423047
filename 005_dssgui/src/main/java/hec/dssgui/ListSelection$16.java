/*
 * Squeezes the current DSS file on a low-priority background thread, then reports the result with
 * code 3 unless the operation was cancelled.
 */
package hec.dssgui;

import javax.swing.SwingWorker;

class ListSelection$16
    extends SwingWorker<Object, Object> {
	
	final ListSelection owner;
    ListSelection$16(ListSelection owner)
    {
        this.owner = owner;
    }

	@Override
	public Object doInBackground() {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 3);
		int retval = owner._dataManager.squeeze();
		if(!owner._operationCanceled) {	
			owner.operationFinished(3, retval, true);
		}
		return null;
	}

}
