/*
 * Copies records into the owner's second data manager on a background thread and reports the
 * result on the event thread. It first scans the managers list, read in step with recordLists, for
 * one whose remote/CWMS kind matches the second manager. The first match does the whole job
 * through copyRecordsFrom, and its status becomes the result. Otherwise each reference is read
 * from its own source manager and written one at a time. Time series that come back empty or
 * all-missing are skipped and collected as failures. done() reports a count and the time window,
 * or a warning for a negative status, then releases the progress bar and calls done() on the
 * second manager.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.io.GridContainer;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class ListSelection$11 extends SwingWorker<Integer, Integer> {
    final Vector managers;
    final Vector recordLists;
    final DataReferenceSet references;
    final Vector sourceManagers;
    final DataReferenceSet failedReferences;
    final int totalRecords;
    final ListSelection owner;

    ListSelection$11(final ListSelection owner, final Vector managers, final Vector recordLists, final DataReferenceSet references, final Vector sourceManagers, final DataReferenceSet failedReferences, final int totalRecords) {
        this.owner = owner;
        this.managers = managers;
        this.recordLists = recordLists;
        this.references = references;
        this.sourceManagers = sourceManagers;
        this.failedReferences = failedReferences;
        this.totalRecords = totalRecords;
    }
    
    @Override
    public Integer doInBackground() {
        Thread.currentThread().setPriority(4);
        for (int i = 0; i < this.managers.size(); ++i) {
            final CombinedDataManager combinedDataManager = (CombinedDataManager)this.managers.elementAt(i);
            final boolean remoteNonCwms = combinedDataManager.isRemote() && !combinedDataManager.isCwmsDb();
            // Skips a manager unless two things hold. First, it is remote, or the second manager
            // is local or CWMS. Second, it is not a remote non-CWMS source, or the second manager
            // is remote. For example, a local source with a local target matches, while a local
            // source with a remote non-CWMS target is skipped.
            if (!((combinedDataManager.isRemote() || !this.owner._secondDataManager.isRemote() || this.owner._secondDataManager.isCwmsDb()) && (!remoteNonCwms || this.owner._secondDataManager.isRemote()))) {
                continue;
            }
            return new Integer(combinedDataManager.copyRecordsFrom(this.owner._secondDataManager, this.owner._secondDataManagerName, (Vector)this.recordLists.elementAt(i)));
        }
        for (int j = 0; j < this.references.size(); ++j) {
            ((ListSelection$MyDssVueProgressBar)this.owner._dssVueProgressBar).setProgress(j);
            final DataReference dataReference = this.references.get(j);
            final CombinedDataManager sourceManager = (CombinedDataManager)this.sourceManagers.elementAt(j);
            final int recordType = sourceManager.recordType(dataReference.getPath());
            // Record types 400 to 499 are read and written as grids, with no failure check.
            if (recordType >= 400 && recordType < 500) {
                final GridContainer gridContainer = new GridContainer();
                sourceManager.readData(dataReference, gridContainer);
                this.owner._secondDataManager.writeData(gridContainer);
            }
            else {
                final TimeSeriesContainer timeSeriesContainer = new TimeSeriesContainer();
                int readData = sourceManager.readData(dataReference, timeSeriesContainer, false);
                // Clears the source file name so the container written to the second manager does
                // not carry it.
                timeSeriesContainer.fileName = "";
                if (timeSeriesContainer.numberValues != 0) {
                    // treat the record as unreadable when every value is the missing-data marker
                    boolean allMissing = true;
                    for (int k = 0; k < timeSeriesContainer.values.length; ++k) {
                        if (timeSeriesContainer.values[k] != TimeSeriesContainer.UNDEFINED_DOUBLE) {
                            allMissing = false;
                            break;
                        }
                    }
                    if (allMissing) {
                        readData = -2;
                    }
                }
                else {
                    readData = -2;
                }
                // Read statuses of -1 and above are written; -2 marks a failure. For example, a
                // read returning -1 is still copied, but an all-missing series is forced to -2 and
                // listed as failed.
                if (readData >= -1) {
                    final int writeData = this.owner._secondDataManager.writeData(timeSeriesContainer);
                    // The first negative write status stops the whole loop and becomes the result.
                    if (writeData < 0) {
                        return new Integer(writeData);
                    }
                }
                else {
                    this.failedReferences.add(dataReference);
                }
                this.owner._dssVueProgressBar.updateProgress();
            }
        }
        return new Integer(0);
    }
    
    @Override
    protected void done() {
        this.owner.setCursorDefault();
        // On cancel the progress bar reference is dropped without hiding it, and no message is
        // shown.
        if (this.owner._operationCanceled) {
            this.owner._dssVueProgressBar = null;
            this.owner._secondDataManager.done();
            return;
        }
        if (this.owner.checkForSevereError(this.owner._secondDataManager)) {
            this.owner._dssVueProgressBar.done(1);
            this.owner._secondDataManager.done();
            return;
        }
        // Starts at -1 so that an exception from get() is handled as a failed copy.
        int intValue = -1;
        try {
            intValue = this.get();
        }
        catch (Exception ex) {}
        if (intValue < 0) {
            this.owner._dssVueProgressBar.done(1);
            JOptionPane.showMessageDialog(this.owner, "Record copy failed;  status: " + intValue, ListSelection._programName, JOptionPane.WARNING_MESSAGE);
            this.owner._dssVueProgressBar.setVisible(false);
            this.owner._dssVueProgressBar = null;
            this.owner._secondDataManager.done();
            return;
        }
        if (!this.owner._operationCanceled) {
            this.owner._dssVueProgressBar.done(0);
            // Reports total minus failures; for example, 10 total with 2 failed reads gives "8
            // records copied to …". On the copyRecordsFrom path the failure list stays empty.
            final int n = this.totalRecords - this.failedReferences.size();
            String s;
            if (n == 1) {
                s = n + "  record copied to " + this.owner._secondDataManagerName;
            }
            else {
                s = n + "  records copied to " + this.owner._secondDataManagerName;
            }
            // The time window is taken from the first reference only and shown only when both ends
            // are defined.
            if (this.references.size() > 0) {
                final DataReference dataReference = this.references.get(0);
                final HecTime startTime = new HecTime();
                final HecTime endTime = new HecTime();
                dataReference.getTimeWindow(startTime, endTime);
                if (startTime.isTimeDefined() && endTime.isTimeDefined()) {
                    s = s + "\nUsing time window " + startTime.toString() + "   " + endTime.toString();
                }
                if (this.failedReferences.size() > 0) {
                    s = s + "\nError reading " + this.failedReferences.size() + " data set(s)";
                    // Pathnames are listed only for fewer than five failures; with four, all four
                    // are listed, and with five, only the count appears.
                    if (this.failedReferences.size() < 5) {
                        for (int i = 0; i < this.failedReferences.size(); ++i) {
                            s = s + "\n" + this.failedReferences.get(i).getDSSPathname();
                        }
                    }
                }
            }
            JOptionPane.showMessageDialog(null, s, ListSelection._programName, JOptionPane.INFORMATION_MESSAGE);
        }
        this.owner._dssVueProgressBar.setVisible(false);
        this.owner._dssVueProgressBar = null;
        this.owner._secondDataManager.done();
    }
}
