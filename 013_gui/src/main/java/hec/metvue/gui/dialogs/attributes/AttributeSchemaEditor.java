/*
 * A panel lets the user pick one of the manager's schemas in a combo box and edits the chosen one
 * in an embedded AttributeEditor. Each button reaches a package-level handler through its own
 * listener object; Delete goes through the static deleteSchema accessor, and Up and Down share one
 * listener, told apart by action command. Handlers that change the set of schemas call the
 * IAttributeManager and then rebuild the combo box with fillSchemaNames. That keeps the names and
 * the embedded editor in step with the manager.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The attribute schemas of the manager: the schema chosen is edited in an AttributeEditor; Copy,
 * Rename and Delete work on the schema, Up and Down move the chosen attribute in its order (the
 * order they are drawn in), Save writes the schemas to the project.
 */
public class AttributeSchemaEditor extends JPanel {

    private final IAttributeManager _manager;
    final JComboBox<String> jComboBoxSchema = new JComboBox<>();
    final AttributeEditor _attributeEditor = new AttributeEditor();
    /**
     * True while fillSchemaNames rebuilds the combo box. The combo's listener checks it, so the
     * selection events fired by removeAllItems and addItem do not each reload the attribute
     * editor.
     */
    private boolean _filling = false;

    public AttributeSchemaEditor(IAttributeManager manager) {
        super(new BorderLayout());
        _manager = manager;
        JButton copy = new JButton("Copy...");
        JButton rename = new JButton("Rename...");
        JButton delete = new JButton("Delete");
        JButton save = new JButton("Save");
        JButton up = new JButton("Up");
        JButton down = new JButton("Down");
        up.setActionCommand("up");
        down.setActionCommand("down");
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
        top.add(new JLabel("Schema:"));
        top.add(jComboBoxSchema);
        top.add(copy);
        top.add(rename);
        top.add(delete);
        top.add(save);
        JPanel order = new JPanel(new FlowLayout(FlowLayout.LEADING));
        order.add(new JLabel("Move the attribute:"));
        order.add(up);
        order.add(down);
        jComboBoxSchema.addActionListener(e -> {
            // Outside a refill, every selection change shows the newly chosen schema, including
            // one made through setSelectedSchemaName.
            if (!_filling) {
                _attributeEditor.setSchema(getSchema());
            }
        });
        copy.addActionListener(new AttributeSchemaEditorCopyListener(this));
        rename.addActionListener(new AttributeSchemaEditorRenameListener(this));
        delete.addActionListener(new AttributeSchemaEditorDeleteListener(this));
        save.addActionListener(new AttributeSchemaEditorSaveListener(this));
        AttributeSchemaEditorMoveListener move = new AttributeSchemaEditorMoveListener(this);
        up.addActionListener(move);
        down.addActionListener(move);
        add(top, BorderLayout.NORTH);
        add(_attributeEditor, BorderLayout.CENTER);
        add(order, BorderLayout.SOUTH);
        // The first fill selects the first name, so the editor opens on the first schema.
        fillSchemaNames(null);
    }

    private void fillSchemaNames(String selected) {
        _filling = true;
        try {
            jComboBoxSchema.removeAllItems();
            for (String name : _manager.getSchemaNames()) {
                jComboBoxSchema.addItem(name);
            }
            if (selected != null) {
                jComboBoxSchema.setSelectedItem(selected);
            }
        } finally {
            _filling = false;
        }
        // Done once, after the flag is cleared, so each refill loads the editor only once. A
        // selected name missing from the list leaves the first item chosen, because
        // setSelectedItem ignores items not in a non-editable combo.
        _attributeEditor.setSchema(getSchema());
    }

    public String getSelectedSchemaName() {
        return (String) jComboBoxSchema.getSelectedItem();
    }

    public void setSelectedSchemaName(String name) {
        jComboBoxSchema.setSelectedItem(name);
    }

    /** The attributes of the schema chosen (null when there is none). */
    public Map<String, IAttributeDefinition> getSchema() {
        return _manager.getSchema(getSelectedSchemaName());
    }

    public AttributeEditor getAttributeEditor() {
        return _attributeEditor;
    }

    /** A name for a schema, asked with the text given; null when cancelled. */
    private String askName(String title, String name) {
        Object answer = JOptionPane.showInputDialog(this, "Schema Name:", title, JOptionPane.QUESTION_MESSAGE, null, null, name);
        // The answer is trimmed. An empty answer is passed on as an empty name and is not treated
        // as a cancel.
        return answer == null ? null : answer.toString().trim();
    }

    void copyActionPerformed(ActionEvent e) {
        String name = getSelectedSchemaName();
        // With no schema chosen nothing is asked. Otherwise the proposal is the name plus " copy",
        // so "Basins" offers "Basins copy".
        String newName = name == null ? null : askName("Copy Schema", name + " copy");
        if (newName == null) {
            return;
        }
        try {
            _manager.copySchema(name, newName);
            fillSchemaNames(newName);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Copy Schema", JOptionPane.ERROR_MESSAGE);
        }
    }

    void renameActionPerformed(ActionEvent e) {
        String name = getSelectedSchemaName();
        String newName = name == null ? null : askName("Rename Schema", name);
        // Keeping the same name returns early, so the manager is never asked to rename a schema to
        // itself.
        if (newName == null || newName.equals(name)) {
            return;
        }
        try {
            _manager.renameSchema(name, newName);
            fillSchemaNames(newName);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Rename Schema", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Delete: after a confirmation; the last schema stays. */
    private void onDelete(ActionEvent e) {
        String name = getSelectedSchemaName();
        if (name == null) {
            return;
        }
        // Fewer than two names means the chosen schema is the only one, so the delete is refused
        // before any confirmation.
        if (_manager.getSchemaNames().length < 2) {
            JOptionPane.showMessageDialog(this, "The last schema cannot be deleted.", "Delete Schema", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Delete the schema " + name + "?", "Delete Schema",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            _manager.deleteSchema(name);
            // With null, the refill falls back to the first remaining schema.
            fillSchemaNames(null);
        }
    }

    /** Up (action command "up") or Down moves the chosen attribute one place. */
    void moveActionPerformed(ActionEvent e) {
        Map<String, IAttributeDefinition> schema = getSchema();
        IAttributeDefinition attribute = _attributeEditor.getSelectedAttribute();
        if (attribute == null) {
            return;
        }
        // The names are copied in the map's iteration order and two neighbours are swapped. For
        // [a, b, c] with b chosen, Up gives i=1 and j=0, so the list becomes [b, a, c], which
        // reorder then applies to the schema.
        List<String> names = new ArrayList<>(schema.keySet());
        int i = names.indexOf(attribute.getName());
        int j = "up".equals(e.getActionCommand()) ? i - 1 : i + 1;
        // Up on the first attribute (j=-1) or Down on the last does nothing.
        if (j < 0 || j >= names.size()) {
            return;
        }
        names.set(i, names.get(j));
        names.set(j, attribute.getName());
        AttributeEditor.reorder(schema, names);
        _attributeEditor.refresh();
    }

    void saveActionPerformed(ActionEvent e) {
        try {
            // Every schema is written, not only the chosen one. A failure only shows a message and
            // leaves the edits in memory.
            _manager.saveSettings();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "The schemas could not be saved: " + ex.getMessage(), "Save Schemas",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Shows the schema's attributes again (after one was added or removed), with that one chosen. */
    void refresh(String attributeName) {
        // The editor refreshes before the selection, so the selection is made against the updated
        // attributes.
        _attributeEditor.refresh();
        if (attributeName != null) {
            _attributeEditor.setSelectedAttributeName(attributeName);
        }
    }

    // Accessor used by the delete listener of this package to reach the private handler
    static void deleteSchema(AttributeSchemaEditor editor, ActionEvent e) {
        editor.onDelete(e);
    }
}
