/*
 * A modal dialog wraps an AttributeSchemaEditor with four buttons. Add and Remove reach this
 * dialog's package-level handlers through separate listener objects, while OK and Close only hide
 * the dialog. Because it is APPLICATION_MODAL, setVisible(true) blocks the caller until a button
 * hides it, and the caller then reads getExitOption and getSelectedSchemaName. The handlers change
 * the schema map returned by the editor and then ask the editor to refresh.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.gui.prefs.attributes.BaseAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The attribute schemas dialog: an AttributeSchemaEditor over the manager's schemas, with Add (a
 * new attribute of the chosen schema, named and typed in NewAttributeDialog) and Remove (the chosen
 * attribute). OK closes it with the schema chosen (getExitOption is then JOptionPane.OK_OPTION);
 * Close closes it. The edits are kept in the manager either way.
 */
public class AttributeSchemaDialog extends JDialog {

    final AttributeSchemaEditor _schemaEditor;
    /**
     * Only the OK lambda changes this, and nothing resets it. Close or the window frame leaves
     * CANCEL_OPTION, and a dialog shown again after OK still reports OK.
     */
    private int _exitOption = JOptionPane.CANCEL_OPTION;

    public AttributeSchemaDialog(Window owner, IAttributeManager manager, String schemaName) {
        super(owner, "Attribute Schemas", ModalityType.APPLICATION_MODAL);
        _schemaEditor = new AttributeSchemaEditor(manager);
        // With a null name the editor keeps its own first selection, which is the first schema the
        // combo box was filled with.
        if (schemaName != null) {
            _schemaEditor.setSelectedSchemaName(schemaName);
        }
        JButton add = new JButton("Add...");
        JButton remove = new JButton("Remove");
        JButton ok = new JButton("OK");
        JButton close = new JButton("Close");
        add.addActionListener(new AttributeSchemaDialogAddListener(this));
        remove.addActionListener(new AttributeSchemaDialogRemoveListener(this));
        ok.addActionListener(e -> {
            _exitOption = JOptionPane.OK_OPTION;
            setVisible(false);
        });
        close.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel();
        buttons.add(add);
        buttons.add(remove);
        buttons.add(ok);
        buttons.add(close);
        getContentPane().add(_schemaEditor, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** Add: a new attribute with the default style of its shape type, at the schema's end. */
    void addActionPerformed(ActionEvent e) {
        Map<String, IAttributeDefinition> schema = _schemaEditor.getSchema();
        // No schema is chosen, so there is nothing to add to.
        if (schema == null) {
            return;
        }
        NewAttributeDialog dialog = new NewAttributeDialog(this, "New Attribute", "", SHAPETYPE.polygon, true, schema.keySet());
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // Only an OK dismissal adds. Because this is Map.put, a name already in the schema
        // replaces that definition instead of adding a second one.
        if (dialog.getDismissOption() == JOptionPane.OK_OPTION) {
            schema.put(dialog.getAttributeName(), BaseAttributeDefinition.create(dialog.getAttributeName(), dialog.getAttributeType()));
            // Passing the new name makes it the chosen attribute after the refresh.
            _schemaEditor.refresh(dialog.getAttributeName());
        }
    }

    /** Remove: the chosen attribute, after a confirmation. */
    void removeActionPerformed(ActionEvent e) {
        Map<String, IAttributeDefinition> schema = _schemaEditor.getSchema();
        IAttributeDefinition attribute = _schemaEditor.getAttributeEditor().getSelectedAttribute();
        if (attribute == null) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Remove the attribute " + attribute.getName() + "?", "Remove Attribute",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // The attribute is removed by its getName, so that name must match its key in the map.
            // refresh(null) then redraws without choosing any attribute.
            schema.remove(attribute.getName());
            _schemaEditor.refresh(null);
        }
    }

    public String getSelectedSchemaName() {
        return _schemaEditor.getSelectedSchemaName();
    }

    /** JOptionPane.OK_OPTION after OK, CANCEL_OPTION otherwise. */
    public int getExitOption() {
        return _exitOption;
    }
}
