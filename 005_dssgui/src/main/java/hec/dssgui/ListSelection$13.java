/*
 * Renames or duplicates records on a background thread, using the source and target lists
 * together. Operation 7 selects renameRecords and every other value selects duplicateRecords; both
 * statuses are returned unchanged. done() follows the same pattern as the other copy workers. On
 * success it shows a count, then hides the progress bar, clears the owner's selection and forces a
 * catalog refresh, so the list shows the new or renamed pathnames.
 */
package hec.dssgui;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class ListSelection$13 extends SwingWorker<Integer, Integer> {
    final int operation;
    final CombinedDataManager manager;
    final Vector sourceRecords;
    final Vector targetRecords;
    final String operationName;
    final ListSelection owner;

    ListSelection$13(final ListSelection owner, final int operation, final CombinedDataManager manager, final Vector sourceRecords, final Vector targetRecords, final String operationName) {
        this.owner = owner;
        this.operation = operation;
        this.manager = manager;
        this.sourceRecords = sourceRecords;
        this.targetRecords = targetRecords;
        this.operationName = operationName;
    }
    
    @Override
    public Integer doInBackground() {
        Thread.currentThread().setPriority(4);
        Integer n;
        if (this.operation == 7) {
            n = new Integer(this.manager.renameRecords(this.sourceRecords, this.targetRecords));
        }
        else {
            n = new Integer(this.manager.duplicateRecords(this.sourceRecords, this.targetRecords));
        }
        return n;
    }
    
    @Override
    protected void done() {
        this.owner.setCursorDefault();
        // A severe error returns here without hiding the progress bar or refreshing the catalog.
        if (this.owner.checkForSevereError(this.manager)) {
            this.owner._dssVueProgressBar.done(1);
            return;
        }
        // Starts at -1 so that an exception from get() produces the "failed" warning.
        int intValue = -1;
        try {
            intValue = this.get();
        }
        catch (Exception ex) {}
        if (intValue < 0) {
            this.owner._dssVueProgressBar.done(1);
            JOptionPane.showMessageDialog(null, this.operationName + " failed.", ListSelection._programName, JOptionPane.WARNING_MESSAGE);
            this.owner._dssVueProgressBar.setVisible(false);
            this.owner._dssVueProgressBar = null;
            return;
        }
        if (!this.owner._operationCanceled) {
            this.owner._dssVueProgressBar.done(0);
            String message;
            // The count shown is the size of the target list, not the returned status, and the
            // wording is always plural.
            if (this.operation == 7) {
                message = this.targetRecords.size() + "  records renamed.";
            }
            else {
                message = this.targetRecords.size() + "  records duplicated.";
            }
            JOptionPane.showMessageDialog(null, message, ListSelection._programName, JOptionPane.INFORMATION_MESSAGE);
        }
        this.owner._dssVueProgressBar.setVisible(false);
        this.owner._dssVueProgressBar = null;
        // Clears the selection before the refresh so that no selected entry points at a pathname
        // that has changed.
        this.owner._selectionAndFilterPanel.clearSelection();
        this.owner.updateCatalog(true);
    }
}
