/*
 * Declares the unit-system and row-enabling calls that table code can make on a model, on top of
 * TableModel's own contract.
 */
package rma.swing.table;

import javax.swing.table.TableModel;

/**
 * A table model whose values carry a unit system.
 */
public interface RmaTableModelInterface extends TableModel {
    /**
     * @return the unit system of the model's values
     */
    int getUnitSystem();

    void setUnitSystem(int unitSystem);

    /**
     * Makes a row editable or read-only.
     */
    void setRowEnabled(boolean enabled, int row);
}
