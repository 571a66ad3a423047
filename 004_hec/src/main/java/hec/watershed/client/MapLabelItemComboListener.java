/*
 * Delegate that reads and writes a table cell's value through a combo box, and ends editing on the
 * owning LightweightComboBoxCellEditor once a choice is made while the list is closed.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

import rma.swing.table.RmaCellEditor;

/**
 * The editing of a label position cell in a combo box: the cell's value is the item chosen, and the edit ends when
 * an item is chosen with the list closed (moving through the open list with the arrow keys does not end it).
 */
class MapLabelItemComboListener extends RmaCellEditor.Delegate {
    private final JComboBox<?> _comboBox;
    private final LightweightComboBoxCellEditor _editor;

    MapLabelItemComboListener(LightweightComboBoxCellEditor editor, JComboBox<?> comboBox) {
        // Delegate is an inner class of RmaCellEditor, so its constructor needs the enclosing
        // editor instance.
        editor.super();
        _editor = editor;
        _comboBox = comboBox;
    }

    @Override
    public void setValue(Object value) {
        _comboBox.setSelectedItem(value);
    }

    @Override
    public Object getCellEditorValue() {
        return _comboBox.getSelectedItem();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // An action fired while the popup is showing leaves the edit open.
        if (!_comboBox.isPopupVisible()) {
            _editor.stopCellEditing();
        }
    }
}
