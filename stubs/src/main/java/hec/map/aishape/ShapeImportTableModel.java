// Stand-in for the HEC map library's ShapeImportTableModel: the table model of an import dialog's shapes.
package hec.map.aishape;

import javax.swing.table.AbstractTableModel;

import rma.swing.RmaJTable;

/** The rows of the shapes an import dialog shows in its table. */
public abstract class ShapeImportTableModel extends AbstractTableModel {
    /** The table that shows the rows. */
    public final RmaJTable _table;

    protected ShapeImportTableModel(RmaJTable table) {
        _table = table;
    }
}
