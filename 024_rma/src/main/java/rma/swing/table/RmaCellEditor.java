/*
 * Lets DefaultCellEditor build its standard editing delegate for the given text field, check box
 * or combo box. It also offers Delegate, an inner class, so every Delegate instance belongs to one
 * RmaCellEditor, as a base for replacing that delegate.
 */
package rma.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * A table cell editor editing through a text field, check box or combo box.
 */
public class RmaCellEditor extends DefaultCellEditor {
    public RmaCellEditor(JTextField field) {
        super(field);
    }

    public RmaCellEditor(JCheckBox checkBox) {
        super(checkBox);
    }

    public RmaCellEditor(JComboBox comboBox) {
        super(comboBox);
    }

    /**
     * The base of the delegates that subclasses put in place of the one DefaultCellEditor made: it holds the cell's
     * value until a subclass overrides how the value is shown and read.
     */
    public class Delegate extends EditorDelegate {
        private static final long serialVersionUID = 1L;
    }
}
