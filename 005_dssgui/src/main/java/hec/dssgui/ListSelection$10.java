/*
 * Runs the owner's two-step file comparison on a background thread and reports the outcome on the
 * event thread. The background step has the owner's compare object gather pathnames and then
 * compare them. It adds the count of differing pathnames to the owner's running total and then
 * compares the data sets. The owner's cancel flag is checked after each of the first two steps.
 * done() passes a status code and the difference count to compareFilesDone, then hides and drops
 * the owner's progress bar.
 */
package hec.dssgui;

import javax.swing.SwingWorker;

class ListSelection$10 extends SwingWorker<Object, Object> {
    final ListSelection statusSource;
    final ListSelection owner;

    ListSelection$10(final ListSelection owner, final ListSelection statusSource) {
        this.owner = owner;
        this.statusSource = statusSource;
    }

    @Override
    public Object doInBackground() {
        // Priority 4 is one below Thread.NORM_PRIORITY, so the comparison yields to the GUI
        // thread.
        Thread.currentThread().setPriority(4);
        this.owner.setCursorWait("Compare Files: Searching pathnames");
        // A failed pathname search and a cancel both end the work here with result 1.
        if (!this.owner._compareFiles.obtainPathnames() || this.owner._operationCanceled) {
            return new Integer(1);
        }
        final boolean comparePathnames = this.owner._compareFiles.comparePathnames();
        if (this.owner._operationCanceled) {
            return new Integer(0);
        }
        if (comparePathnames) {
            // Each one-element array is an out-parameter that getCompareStatus fills; only the
            // different count is used afterwards.
            final int[] onlyFirst = new int[1];
            final int[] onlySecond = new int[1];
            final int[] different = new int[1];
            this.statusSource.getCompareStatus(onlyFirst, onlySecond, different);
            this.owner._differencesSoFar += different[0];
            this.owner._dssVueProgressBar.setTask(2, 0, "Step 2 of 2, Comparing Data Sets");
            this.owner._compareFiles.compareData();
            return new Integer(0);
        }
        return new Integer(1);
    }
    
    @Override
    protected void done() {
        try {
            // get() rethrows any exception from the background step; in that case compareFilesDone
            // is skipped and the progress bar is still cleaned up below.
            this.get();
            int numberDifferent = 0;
            if (this.owner._compareFiles != null) {
                numberDifferent = this.owner._compareFiles.getNumberDifferent();
            }
            // Status 3 reports a canceled comparison and status 1 a finished one.
            if (this.owner._operationCanceled) {
                this.owner.compareFilesDone(3, numberDifferent);
            }
            else {
                this.owner.compareFilesDone(1, numberDifferent);
            }
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
        if (this.owner._dssVueProgressBar != null) {
            this.owner._dssVueProgressBar.setVisible(false);
            this.owner._dssVueProgressBar = null;
        }
    }
}
