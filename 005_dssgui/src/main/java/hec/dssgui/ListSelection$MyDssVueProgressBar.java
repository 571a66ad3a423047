/*
 * Extends the base progress bar so a background SwingWorker can report a record count through
 * setProgress and be stopped when the bar is canceled; setWorker must be called first for
 * cancellation to reach the worker.
 */
package hec.dssgui;

import javax.swing.SwingWorker;

/*
* This is a helper class that extends the DssVueProgressBar 
*/
class ListSelection$MyDssVueProgressBar extends DssVueProgressBar {
    SwingWorker _worker = null;
    final ListSelection listSelection;

    public ListSelection$MyDssVueProgressBar(ListSelection listSelection, ListSelection listSelection2, int operation, int sz, String title, String message, boolean cancelable) {
        super(listSelection2, operation, 1, title, message, cancelable);
        this.listSelection = listSelection;
        this.totalNumber = sz;
    }

    /*
	 * allow client to increment durring processessing to give user feedback
	 */
    public void setProgress(int i) {
        // The count goes into the first slot of the base class's currentRec array and is only
        // shown when updateProgress runs.
        this.currentRec[0] = i;
    }

    @Override
    public void updateProgress() {
        this.displayProgress();
    }

    public void setWorker(SwingWorker worker) {
        this._worker = worker;
    }

    @Override
    public void canceled() {
        super.canceled();
        if (this._worker != null) {
            // cancel(true) allows the worker's thread to be interrupted; with no worker set, only
            // the base cancellation runs.
            this._worker.cancel(true);
        }
    }
}
