/*
 * Copies records between a given manager and the owner's second data manager on a background
 * thread via copyRecordsInto. The result is reported on the event thread. A negative status is
 * passed through; any other status becomes 0. done() warns on failure, or shows the record count.
 * It then refreshes the owner's catalog right away when the manager is the owner's main data
 * manager, and otherwise flags that manager's catalog as stale.
 */
package hec.dssgui;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class ListSelection$12 extends SwingWorker<Integer, Integer> {
    final CombinedDataManager manager;
    final Vector records;
    final ListSelection owner;

    ListSelection$12(final ListSelection owner, final CombinedDataManager manager, final Vector records) {
        this.owner = owner;
        this.manager = manager;
        this.records = records;
    }
    
    @Override
    public Integer doInBackground() {
        Thread.currentThread().setPriority(4);
        final int copyRecordsInto = this.manager.copyRecordsInto(this.owner._secondDataManager, this.owner._secondDataManagerName, this.records);
        // Non-negative statuses collapse to 0, so the message below counts records.size() rather
        // than a returned count.
        if (copyRecordsInto < 0) {
            return new Integer(copyRecordsInto);
        }
        return new Integer(0);
    }
    
    @Override
    protected void done() {
        this.owner.setCursorDefault();
        // A severe error returns here without hiding the progress bar or touching any catalog.
        if (this.owner.checkForSevereError(this.manager)) {
            this.owner._dssVueProgressBar.done(1);
            return;
        }
        // Starts at -1 so that an exception from get() is reported as a failed copy.
        int intValue = -1;
        try {
            intValue = this.get();
        }
        catch (Exception ex) {}
        if (intValue < 0) {
            this.owner._dssVueProgressBar.done(1);
            JOptionPane.showMessageDialog(null, "Record copy failed.", ListSelection._programName, JOptionPane.WARNING_MESSAGE);
            this.owner._dssVueProgressBar.setVisible(false);
            this.owner._dssVueProgressBar = null;
            return;
        }
        if (!this.owner._operationCanceled) {
            this.owner._dssVueProgressBar.done(0);
            String message;
            if (this.records.size() == 1) {
                message = this.records.size() + "  record copied from " + this.owner._secondDataManagerName;
            }
            else {
                message = this.records.size() + "  records copied from " + this.owner._secondDataManagerName;
            }
            JOptionPane.showMessageDialog(null, message, ListSelection._programName, JOptionPane.INFORMATION_MESSAGE);
        }
        this.owner._dssVueProgressBar.setVisible(false);
        this.owner._dssVueProgressBar = null;
        if (this.manager.equals(this.owner._dataManager)) {
            this.owner.updateCatalog();
        }
        else {
            this.manager.setCatalogNeedsUpdate(true);
        }
    }
}
