package hec.dssgui;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Runs manager.copyRecordsInto with the second data manager. A negative status is passed through
 * unchanged, and any other result becomes 0.
 */
class ListSelection$12 extends SwingWorker<Integer, Integer> {
    final CombinedDataManager manager;
    final Vector records;
    final ListSelection this$0;

    ListSelection$12(final ListSelection this$0, final CombinedDataManager manager, final Vector records) {
        this.this$0 = this$0;
        this.manager = manager;
        this.records = records;
    }
    
    @Override
    public Integer doInBackground() {
        Thread.currentThread().setPriority(4);
        final int copyRecordsInto = this.manager.copyRecordsInto(this.this$0._secondDataManager, this.this$0._secondDataManagerName, this.records);
        if (copyRecordsInto < 0) {
            return new Integer(copyRecordsInto);
        }
        return new Integer(0);
    }
    
    @Override
    protected void done() {
        this.this$0.setCursorDefault();
        // On a severe error the bar is marked failed but stays visible and referenced.
        if (this.this$0.checkForSevereError(this.manager)) {
            this.this$0._dssVueProgressBar.done(1);
            return;
        }
        int intValue = -1;
        try {
            final Integer result = this.get();
            intValue = result;
        }
        catch (Exception ex) {}
        if (intValue < 0) {
            this.this$0._dssVueProgressBar.done(1);
            JOptionPane.showMessageDialog(null, "Record copy failed.", ListSelection._programName, 2);
            this.this$0._dssVueProgressBar.setVisible(false);
            this.this$0._dssVueProgressBar = null;
            return;
        }
        if (!this.this$0._operationCanceled) {
            this.this$0._dssVueProgressBar.done(0);
            String string;
            // The reported count is the size of the request, not a count returned by the copy.
            if (this.records.size() == 1) {
                string = this.records.size() + "  record copied from " + this.this$0._secondDataManagerName;
            }
            else {
                string = this.records.size() + "  records copied from " + this.this$0._secondDataManagerName;
            }
            JOptionPane.showMessageDialog(null, string, ListSelection._programName, 1);
        }
        this.this$0._dssVueProgressBar.setVisible(false);
        this.this$0._dssVueProgressBar = null;
        // When manager is _dataManager its catalog is refreshed now. Otherwise it is only flagged
        // as needing an update.
        if (this.manager.equals(this.this$0._dataManager)) {
            this.this$0.updateCatalog();
        }
        else {
            this.manager.setCatalogNeedsUpdate(true);
        }
    }
}
