/*
 * Holds one table row's Ctrl and Shift flags and action index, together with the table model the
 * row belongs to.
 */
package rma.swing.wheel;

/**
 * One row of the actions table: the Ctrl and Shift flags and the action index.
 */
class WheelToolDialog$ActionsTableModel$RowData {
    boolean ctrl;
    boolean shift;
    int action;

    final WheelToolDialog$ActionsTableModel model;

    WheelToolDialog$ActionsTableModel$RowData(WheelToolDialog$ActionsTableModel model) {
        this.model = model;
    }
}
