/*
 * Adds nothing to the abstract model and gives it a concrete class that callers can construct.
 */
package hec.watershed.importer.ccp;

import rma.swing.RmaJTable;

/**
 * The table model of the computation point import from a shapefile's points.
 */
public class ShapeCcpTableModel extends AbstractShapeCcpTableModel {
    public ShapeCcpTableModel(RmaJTable table) {
        super(table);
    }
}
