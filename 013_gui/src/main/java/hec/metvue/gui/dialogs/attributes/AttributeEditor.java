/*
 * Holds a reference to the caller's schema map and changes it in place when an attribute is
 * renamed or copied. The combo box lists the map's keys in iteration order, and choosing one
 * switches the card layout to the editor for that shape type. Listener classes in the package call
 * back in through the static accessors at the end of the class. The change events of the point and
 * line editors are fired on as this panel's own change events.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.gui.prefs.attributes.BaseAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Edits the attributes of one schema: the attribute chosen in the list is shown in a PointEditor
 * or a LineEditor (by its shape type), which writes into it; Rename and Copy give it another name
 * or a copy under a new one (NewAttributeDialog). Each change is passed on as an "attributeChanged"
 * property change.
 */
public class AttributeEditor extends JPanel {

    /**
     * These are the card names under which the three panels are added to the card layout.
     */
    private static final String POINT = "point";
    private static final String LINE = "line";
    private static final String NONE = "none";

    private Map<String, IAttributeDefinition> _schema;
    /**
     * The flag is true while the combo box is refilled, so that the selection listener ignores the
     * events fired by removing and adding items.
     */
    private boolean _filling = false;
    final JComboBox<String> jComboBoxAttribute = new JComboBox<>();
    final JCheckBox jCheckBoxUseThresholds = new JCheckBox("Use Visibility Thresholds");
    final PointEditor _pointEditor = new PointEditor();
    final LineEditor _lineEditor = new LineEditor();
    private final CardLayout _cards = new CardLayout();
    private final JPanel _cardPanel = new JPanel(_cards);

    public AttributeEditor() {
        super(new BorderLayout());
        JButton rename = new JButton("Rename...");
        JButton copy = new JButton("Copy...");
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
        top.add(new JLabel("Attribute:"));
        top.add(jComboBoxAttribute);
        top.add(rename);
        top.add(copy);
        top.add(jCheckBoxUseThresholds);
        jComboBoxAttribute.addActionListener(new AttributeEditorSelectListener(this));
        rename.addActionListener(new AttributeEditorRenameListener(this));
        copy.addActionListener(new AttributeEditorCopyListener(this));
        jCheckBoxUseThresholds.addActionListener(new AttributeEditorCheckListener(this));
        _pointEditor.addPropertyChangeListener("attributeChanged", new AttributeEditorPointChangeListener(this));
        _lineEditor.addPropertyChangeListener("attributeChanged", new AttributeEditorLineChangeListener(this));
        _cardPanel.add(new JPanel(), NONE);
        _cardPanel.add(_pointEditor, POINT);
        _cardPanel.add(_lineEditor, LINE);
        add(top, BorderLayout.NORTH);
        add(_cardPanel, BorderLayout.CENTER);
        // This starts with the empty card and no names listed.
        setSchema(null);
    }

    /** Shows the attributes of the schema (null: none), the first one chosen. */
    public void setSchema(Map<String, IAttributeDefinition> schema) {
        // The map is kept by reference, so a rename or copy changes the caller's map.
        _schema = schema;
        fillAttributeNames(null);
    }

    private void fillAttributeNames(String selected) {
        _filling = true;
        try {
            jComboBoxAttribute.removeAllItems();
            if (_schema != null) {
                for (String name : _schema.keySet()) {
                    jComboBoxAttribute.addItem(name);
                }
            }
            // With no name given, the combo box's own choice stands; a default combo model selects
            // the first item added.
            if (selected != null) {
                jComboBoxAttribute.setSelectedItem(selected);
            }
        } finally {
            _filling = false;
        }
        // The selection listener was muted during the refill, so the chosen attribute is shown
        // here, once.
        showAttribute(getSelectedAttribute());
    }

    /** The attribute chosen (null when the schema has none). */
    public IAttributeDefinition getSelectedAttribute() {
        Object name = jComboBoxAttribute.getSelectedItem();
        return _schema == null || name == null ? null : _schema.get(name);
    }

    public void setSelectedAttributeName(String name) {
        // Selecting a name fires the combo's action listener, which shows that attribute.
        jComboBoxAttribute.setSelectedItem(name);
    }

    /** Shows the schema's attributes again (after they were added, removed or moved), keeping the choice. */
    public void refresh() {
        Object selected = jComboBoxAttribute.getSelectedItem();
        fillAttributeNames(selected == null ? null : selected.toString());
    }

    private void showAttribute(IAttributeDefinition attribute) {
        if (attribute == null) {
            _cards.show(_cardPanel, NONE);
        } else if (attribute.getAttributeType() == SHAPETYPE.point) {
            _pointEditor.setAttribute(attribute);
            // The thresholds flag is passed again each time an attribute is shown, so the editor
            // matches the checkbox.
            _pointEditor.setUseVisibilityThresholds(jCheckBoxUseThresholds.isSelected());
            _cards.show(_cardPanel, POINT);
        } else {
            _lineEditor.setAttribute(attribute);
            _lineEditor.setUseVisibilityThresholds(jCheckBoxUseThresholds.isSelected());
            _cards.show(_cardPanel, LINE);
        }
    }

    void selectActionPerformed(ActionEvent e) {
        if (!_filling) {
            showAttribute(getSelectedAttribute());
        }
    }

    void checkActionPerformed(ActionEvent e) {
        // Both editors get the flag, not just the one that is showing.
        _pointEditor.setUseVisibilityThresholds(jCheckBoxUseThresholds.isSelected());
        _lineEditor.setUseVisibilityThresholds(jCheckBoxUseThresholds.isSelected());
    }

    /** The name of a new or renamed attribute, asked with NewAttributeDialog (null when cancelled). */
    private String askName(String title, IAttributeDefinition attribute) {
        // The dialog receives the schema's current names as well as the attribute's name and shape
        // type.
        NewAttributeDialog dialog = new NewAttributeDialog(SwingUtilities.getWindowAncestor(this), title,
                attribute.getName(), attribute.getAttributeType(), false, _schema.keySet());
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        return dialog.getDismissOption() == JOptionPane.OK_OPTION ? dialog.getAttributeName() : null;
    }

    /** Rename: the attribute keeps its place in the schema under the new name. */
    private void onRename(ActionEvent e) {
        IAttributeDefinition attribute = getSelectedAttribute();
        // With no attribute chosen, no dialog is opened and nothing changes.
        String name = attribute == null ? null : askName("Rename Attribute", attribute);
        if (name == null) {
            return;
        }
        String oldName = attribute.getName();
        ((BaseAttributeDefinition) attribute).setName(name);
        // The map is rebuilt so that each key matches its attribute's new name. With an ordered
        // map, renaming B to X in A, B, C gives A, X, C.
        List<IAttributeDefinition> attributes = new ArrayList<>(_schema.values());
        _schema.clear();
        for (IAttributeDefinition a : attributes) {
            _schema.put(a.getName(), a);
        }
        fillAttributeNames(name);
        // The old name goes out as the event's old value.
        firePropertyChange("attributeChanged", oldName, attribute);
    }

    /** Copy: a copy of the attribute under a new name, added at the schema's end. */
    private void onCopy(ActionEvent e) {
        IAttributeDefinition attribute = getSelectedAttribute();
        String name = attribute == null ? null : askName("Copy Attribute", attribute);
        if (name == null) {
            return;
        }
        BaseAttributeDefinition copy = ((BaseAttributeDefinition) attribute).copy(name);
        // In an insertion-ordered map the copy goes last.
        _schema.put(name, copy);
        fillAttributeNames(name);
        firePropertyChange("attributeChanged", null, copy);
    }

    private void onAttributeChanged(PropertyChangeEvent e) {
        // The child editor's change goes out with a null old value.
        firePropertyChange("attributeChanged", null, e.getNewValue());
    }

    /** The schema's attributes in a new order (the names given first, the rest after them). */
    static void reorder(Map<String, IAttributeDefinition> schema, List<String> order) {
        // The names given come first, in the given order, and the rest follow in their old order.
        // A name the schema lacks is put with a null value.
        Map<String, IAttributeDefinition> copy = new LinkedHashMap<>(schema);
        schema.clear();
        for (String name : order) {
            schema.put(name, copy.remove(name));
        }
        schema.putAll(copy);
    }

    // Accessors used by the listener classes of this package to reach the private handlers
    static void renameAttribute(AttributeEditor editor, ActionEvent e) {
        editor.onRename(e);
    }

    static void copyAttribute(AttributeEditor editor, ActionEvent e) {
        editor.onCopy(e);
    }

    static void pointAttributeChanged(AttributeEditor editor, PropertyChangeEvent e) {
        editor.onAttributeChanged(e);
    }

    static void lineAttributeChanged(AttributeEditor editor, PropertyChangeEvent e) {
        editor.onAttributeChanged(e);
    }
}
