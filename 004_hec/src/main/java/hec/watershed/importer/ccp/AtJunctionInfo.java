/*
 * Carries one junction hit (the table model, the junction and the row index), from which
 * setAtJunction marks that row and sets its station.
 */
package hec.watershed.importer.ccp;

import hec.model.StreamJunction;

/**
 * A row of the import table whose point lies at a stream junction, handed from the worker to the event thread.
 */
class AtJunctionInfo {
    final AbstractShapeCcpTableModel tableModel;
    final StreamJunction junction;
    final int row;

    AtJunctionInfo(AbstractShapeCcpTableModel tableModel, StreamJunction junction, int row) {
        this.tableModel = tableModel;
        this.junction = junction;
        this.row = row;
    }
}
