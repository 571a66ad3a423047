/*
 * Table cell editor around a combo box that enables lightweight keyboard navigation and uses a map
 * label item listener as its delegate.
 */
package hec.watershed.client;

import javax.swing.JComboBox;

import rma.swing.table.RmaCellEditor;

public class LightweightComboBoxCellEditor extends RmaCellEditor
{
    public LightweightComboBoxCellEditor(JComboBox aComboBox)
    {
        super(aComboBox);
        JComboBox comboBox = aComboBox;

        comboBox.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
        // The inherited delegate is replaced, then registered as the combo box's action listener.
        delegate = new MapLabelItemComboListener(this, comboBox);
        comboBox.addActionListener(delegate);
    }
}
