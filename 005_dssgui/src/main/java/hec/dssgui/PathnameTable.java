/*
 * JTable for pathnames whose model must be a BasePathnameTableModel. It maps selected view rows
 * back to model entries through the number in column 0 and builds DataReference sets from them.
 * Whenever the model changes and has more than five columns, it installs a date-aware comparator
 * on columns 4 and 5.
 */
package hec.dssgui;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class PathnameTable
extends JTable {
    private DateAndMoreComparator _dateComparator = new DateAndMoreComparator();
    protected String _programName;

    public PathnameTable() {
        // Rows are two pixels taller than the default height.
        this.setRowHeight(this.getRowHeight() + 2);
    }

    @Override
    public void tableChanged(TableModelEvent tableModelEvent) {
        // Runs after the superclass has handled the event, so the current sorter and model are
        // inspected; five or fewer columns would leave no column 5 to sort.
        super.tableChanged(tableModelEvent);
        if (this.getRowSorter() instanceof TableRowSorter && ((TableModel)((TableRowSorter)this.getRowSorter()).getModel()).getColumnCount() > 5) {
            ((TableRowSorter)this.getRowSorter()).setComparator(4, this._dateComparator);
            ((TableRowSorter)this.getRowSorter()).setComparator(5, this._dateComparator);
        }
    }

    public DataReferenceSet getSelectedPathnames() {
        DataReferenceSet dataReferenceSet = new DataReferenceSet();
        int[] selectedRows = this.getSelectedRows();
        if (selectedRows.length > 0) {
            BasePathnameTableModel basePathnameTableModel = (BasePathnameTableModel)this.getModel();
            for (int i = 0; i < selectedRows.length; ++i) {
                // Column 0 holds a one-based number, so subtracting 1 gives the model index, e.g.
                // a row showing 3 maps to entry 2; the view row is converted first so sorting does
                // not shift the lookup.
                int n = (Integer)basePathnameTableModel.getValueAt(this.convertRowIndexToModel(selectedRows[i]), 0) - 1;
                String pathname = basePathnameTableModel.getNominalPathname(n);
                String filename = basePathnameTableModel.getDssFileName();
                dataReferenceSet.addElement(new DataReference(pathname, filename, basePathnameTableModel.getCondensedReference(n)));
            }
        }
        return dataReferenceSet;
    }

    /**
     * Like the no-argument form, but every reference carries the given file name instead of the
     * model's DSS file name.
     */
    public DataReferenceSet getSelectedPathnames(String filename) {
        DataReferenceSet dataReferenceSet = new DataReferenceSet();
        int[] selectedRows = this.getSelectedRows();
        if (selectedRows.length > 0) {
            BasePathnameTableModel basePathnameTableModel = (BasePathnameTableModel)this.getModel();
            for (int i = 0; i < selectedRows.length; ++i) {
                int n = (Integer)basePathnameTableModel.getValueAt(this.convertRowIndexToModel(selectedRows[i]), 0) - 1;
                String pathname = basePathnameTableModel.getNominalPathname(n);
                dataReferenceSet.addElement(new DataReference(pathname, filename, basePathnameTableModel.getCondensedReference(n)));
            }
        }
        return dataReferenceSet;
    }

    /**
     * Returns an empty string when nothing is selected; otherwise the first selected view row's
     * pathname from getPathname, not the nominal one.
     */
    public String getFirstSelectedPathname() {
        int[] selectedRows = this.getSelectedRows();
        if (selectedRows == null || selectedRows.length == 0) {
            return "";
        }
        BasePathnameTableModel basePathnameTableModel = (BasePathnameTableModel)this.getModel();
        int n = (Integer)basePathnameTableModel.getValueAt(this.convertRowIndexToModel(selectedRows[0]), 0) - 1;
        return basePathnameTableModel.getPathname(n);
    }

    /**
     * Counts selected view rows, which matches the number of references getSelectedPathnames adds.
     */
    public int getSelectedPathnamesSize() {
        return this.getSelectedRowCount();
    }
}
