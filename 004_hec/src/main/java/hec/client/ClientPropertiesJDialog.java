/*
 * Lists the global properties in a two-column table that cannot be edited in place, and changes
 * them through a small modal PropDialog. Every change goes straight to HECGlobalProperties, after
 * which fillTable rebuilds all rows from it, so the table mirrors the store after each change. New
 * and Edit both go through edit and are told apart by an empty name.
 */
package hec.client;

import hec.properties.HECGlobalProperties;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * The client's settings (name and value), such as the text viewer's font and colours: New adds one, Edit changes
 * the value of the one selected, Delete removes it.
 */
public class ClientPropertiesJDialog extends RmaJDialog {
    final DefaultTableModel _model = new DefaultTableModel(new String[] {"Name", "Value"}, 0);
    final JTable _table = new JTable(_model);
    private final HECGlobalProperties _props;

    /** Asks for a setting's name and value; canceled unless OK was pressed. */
    static class PropDialog extends RmaJDialog {
        /**
         * Starts true, so the dialog counts as canceled unless OK was pressed.
         */
        boolean _canceled = true;
        final JTextField _name = new JTextField(20);
        final JTextField _value = new JTextField(20);

        PropDialog(ClientPropertiesJDialog owner, String title, String name, String value) {
            super(owner, title, true);
            JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
            fields.add(new JLabel("Name:"));
            fields.add(_name);
            fields.add(new JLabel("Value:"));
            fields.add(_value);
            _name.setText(name);
            // Only a new property's name can be typed. An existing property keeps its name, so
            // Edit cannot rename it.
            _name.setEditable(name.isEmpty());
            _value.setText(value);
            ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
            cmd.addCmdPanelListener(new PropDialogButtonListener(this, owner));
            getContentPane().add(fields, BorderLayout.CENTER);
            getContentPane().add(cmd, BorderLayout.SOUTH);
            pack();
            setLocationRelativeTo(owner);
        }
    }

    public ClientPropertiesJDialog(HecClientFrame frame, HECGlobalProperties props) {
        super(frame, "Client Properties", true);
        _props = props;
        // With a null default editor for Object, editing never starts in a cell, so changes come
        // only through the buttons.
        _table.setDefaultEditor(Object.class, null);
        JPanel buttons = new JPanel();
        button(buttons, "New...", e -> edit(""));
        button(buttons, "Edit...", e -> editSelected());
        button(buttons, "Delete", e -> deleteSelected());
        button(buttons, "Close", e -> setVisible(false));
        getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        fillTable();
        setSize(450, 300);
    }

    private static void button(JPanel panel, String text, java.awt.event.ActionListener l) {
        JButton b = new JButton(text);
        b.addActionListener(l);
        panel.add(b);
    }

    /** Lists the settings. */
    void fillTable() {
        // Clears all rows first, so a deleted name disappears and the rows follow the order of
        // getPropNames.
        _model.setRowCount(0);
        List<String> names = _props.getPropNames();
        for (String name : names) {
            _model.addRow(new Object[] {name, _props.getProp(name)});
        }
    }

    private void editSelected() {
        int row = _table.getSelectedRow();
        // With no row selected the index is -1 and nothing happens.
        if (row >= 0) {
            edit((String) _model.getValueAt(row, 0));
        }
    }

    /** Asks for the value of the setting (a new one when the name is empty) and keeps it. */
    void edit(String name) {
        // A property that reads back as null is shown as an empty field.
        String value = name.isEmpty() ? "" : _props.getProp(name);
        PropDialog dialog = new PropDialog(this, name.isEmpty() ? "New Property" : "Edit Property", name,
                value == null ? "" : value);
        // The dialog is modal, so this call blocks until it closes and the fields are read only
        // after the user is done.
        dialog.setVisible(true);
        String newName = dialog._name.getText().trim();
        // A blank name is dropped. The name is trimmed, but the value is kept exactly as typed,
        // e.g. " 5 " stays " 5 ".
        if (!dialog._canceled && !newName.isEmpty()) {
            _props.setProp(newName, dialog._value.getText());
            fillTable();
        }
    }

    private void deleteSelected() {
        int row = _table.getSelectedRow();
        if (row >= 0) {
            // The property is removed from the store at once, with no confirmation.
            _props.removeProp((String) _model.getValueAt(row, 0));
            fillTable();
        }
    }
}
