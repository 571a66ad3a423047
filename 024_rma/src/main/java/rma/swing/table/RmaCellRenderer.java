/*
 * Exposes the renderer itself as its drawing component, since DefaultTableCellRenderer is a
 * JLabel.
 */
package rma.swing.table;

import java.awt.Component;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer whose drawing component is a label.
 */
public class RmaCellRenderer extends DefaultTableCellRenderer {
    /**
     * @return the label that draws the cells
     */
    public Component getComponent() {
        return this;
    }
}
