/*
 * Keeps a working copy of the manager's definitions in a map sorted by name, mirrored in the list
 * model shown by the JList. Selecting an entry calls select, which fills the name, spacing and WKT
 * fields, sets whether they can be edited, and disables Save and Revert. Typing then enables both
 * buttons through documentChanged. Add, Copy and Save all go through put, which rebuilds the list
 * and selects the new entry. Nothing reaches the manager until applyTo is called.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemDefinition;
import hec.metvue.util.conversion.v2.GeotoolsCoordinateConverter;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Edits the coordinate systems of a project: a list of the systems (the built-in SHG, HRAP and Geographic ones
 * cannot be changed or deleted) and the selected one's name, WKT and default grid spacing. Add, Copy and Delete
 * change the list, Save keeps the edited fields in it (a name that is empty or taken, a spacing that is no number
 * and a WKT that is no coordinate system are refused), Revert shows the saved fields again. The manager is changed
 * only by {@link #applyTo(ICoordinateSystemManager)}.
 */
public class CoordinateSystemDefinitionEditor extends JPanel {

    /**
     * Keyed by name, so the list shows names in sorted order. Each key must equal its definition's
     * getName for select and save to find the entry.
     */
    private final Map<String, ICoordinateSystemDefinition> definitions = new TreeMap<>();
    /**
     * Names of the default choices. An entry with one of these names is shown read-only and cannot
     * be saved over or deleted.
     */
    private final List<String> builtIn = new ArrayList<>();
    private final DefaultListModel<String> listModel = new DefaultListModel<>();
    private final JList<String> jListDefinitions = new JList<>(listModel);
    private final JTextField jTextFieldName = new JTextField(20);
    private final JTextField jTextFieldSpacing = new JTextField(10);
    private final JTextArea jTextAreaWkt = new JTextArea(10, 40);
    private final JButton jButtonSave = new JButton("Save");
    private final JButton jButtonRevert = new JButton("Revert");
    /**
     * Name of the entry whose fields are shown, or null when nothing is selected. A save replaces
     * this entry.
     */
    private String selected;

    public CoordinateSystemDefinitionEditor(ICoordinateSystemManager manager) {
        // The entries go into this editor's own map, so adding or removing here leaves the
        // manager's map as it was until applyTo.
        definitions.putAll(manager.getCoordinateSystemDefinitions());
        for (ICoordinateSystemDefinition d : PrefsCoordinateSystemDefinition.createDefaultCoordinateSystemChoices()) {
            builtIn.add(d.getName());
        }
        definitions.keySet().forEach(listModel::addElement);
        jListDefinitions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Acts only once the selection settles, skipping the intermediate events fired while it is
        // still changing.
        jListDefinitions.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                select(jListDefinitions.getSelectedValue());
            }
        });
        jTextAreaWkt.setLineWrap(true);

        JPanel fields = new JPanel(new BorderLayout(4, 4));
        JPanel top = new JPanel(new GridLayout(2, 2, 4, 4));
        top.add(new JLabel("Name:"));
        top.add(jTextFieldName);
        top.add(new JLabel("Default grid spacing:"));
        top.add(jTextFieldSpacing);
        fields.add(top, BorderLayout.NORTH);
        fields.add(new JScrollPane(jTextAreaWkt), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        String[] names = {"Add", "Copy", "Delete"};
        java.awt.event.ActionListener[] listeners = {new EditorAddForwarder(this), new EditorCopyForwarder(this),
            new EditorDeleteForwarder(this)};
        for (int i = 0; i < names.length; i++) {
            JButton button = new JButton(names[i]);
            button.addActionListener(listeners[i]);
            buttons.add(button);
        }
        jButtonSave.addActionListener(new EditorSaveForwarder(this));
        jButtonRevert.addActionListener(new EditorRevertForwarder(this));
        buttons.add(jButtonSave);
        buttons.add(jButtonRevert);
        fields.add(buttons, BorderLayout.SOUTH);
        fields.setBorder(BorderFactory.createTitledBorder("Coordinate System"));

        setLayout(new BorderLayout(6, 6));
        JScrollPane list = new JScrollPane(jListDefinitions);
        list.setPreferredSize(new java.awt.Dimension(160, 200));
        add(list, BorderLayout.WEST);
        add(fields, BorderLayout.CENTER);
        EditorDocumentChangeListener changes = new EditorDocumentChangeListener(this);
        jTextFieldName.getDocument().addDocumentListener(changes);
        jTextFieldSpacing.getDocument().addDocumentListener(changes);
        jTextAreaWkt.getDocument().addDocumentListener(changes);
        // Selecting index 0 runs select through the listener above, so the fields start on the
        // first name in sorted order.
        if (!listModel.isEmpty()) {
            jListDefinitions.setSelectedIndex(0);
        }
    }

    /** Shows a definition's fields; the built-in ones can't be edited. */
    void select(String name) {
        selected = name;
        // A null name, as after a delete, blanks the fields and leaves them read-only.
        ICoordinateSystemDefinition d = name == null ? null : definitions.get(name);
        jTextFieldName.setText(d == null ? "" : d.getName());
        // A NaN spacing, as a new entry has, shows as an empty field. Save reads an empty field
        // back as NaN.
        jTextFieldSpacing.setText(d == null || Double.isNaN(d.getDefaultGridSpacing()) ? "" : Double.toString(d.getDefaultGridSpacing()));
        jTextAreaWkt.setText(d == null ? "" : d.getWkt());
        jTextAreaWkt.setCaretPosition(0);
        // Editability depends on the name alone, so any entry that carries a built-in name is
        // read-only.
        boolean editable = d != null && !builtIn.contains(name);
        jTextFieldName.setEditable(editable);
        jTextFieldSpacing.setEditable(editable);
        jTextAreaWkt.setEditable(editable);
        // These are disabled last because the setText calls above fire documentChanged. Without
        // this, Save and Revert would stay enabled for an entry that has not been edited.
        jButtonSave.setEnabled(false);
        jButtonRevert.setEnabled(false);
    }

    private void put(ICoordinateSystemDefinition d) {
        definitions.put(d.getName(), d);
        // The model is rebuilt from the map so the new name lands in its sorted place.
        // setSelectedValue then selects the entry, which runs select, and scrolls to it.
        listModel.clear();
        definitions.keySet().forEach(listModel::addElement);
        jListDefinitions.setSelectedValue(d.getName(), true);
    }

    /**
     * Appends 2, 3 and so on until the name is free. For example, if "New Coordinate System" and
     * "New Coordinate System 2" are both taken, the result is "New Coordinate System 3".
     */
    private String newName(String base) {
        String name = base;
        for (int i = 2; definitions.containsKey(name); i++) {
            name = base + " " + i;
        }
        return name;
    }

    void addActionPerformed(ActionEvent evt) {
        // The new entry starts with an empty WKT and a NaN spacing, so its fields show blank.
        put(new PrefsCoordinateSystemDefinition(newName("New Coordinate System"), "", Double.NaN));
    }

    void copyActionPerformed(ActionEvent evt) {
        // A copy keeps the WKT and spacing and takes a free "Copy of" name. A built-in entry can
        // be copied, and the copy is editable because its name is not built-in.
        ICoordinateSystemDefinition d = selected == null ? null : definitions.get(selected);
        if (d != null) {
            put(new PrefsCoordinateSystemDefinition(newName("Copy of " + d.getName()), d.getWkt(), d.getDefaultGridSpacing()));
        }
    }

    void deleteActionPerformed(ActionEvent evt) {
        // A null selection also lands here and shows the built-in message.
        if (selected == null || builtIn.contains(selected)) {
            JOptionPane.showMessageDialog(this, "The built-in coordinate systems can't be deleted.", "Delete",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        definitions.remove(selected);
        listModel.removeElement(selected);
        // The model is edited in place rather than rebuilt. select(null) is called directly, so
        // the fields end up blank and read-only whatever the list's selection does after the
        // removal.
        select(null);
    }

    void saveActionPerformed(ActionEvent evt) {
        String error = save(jTextFieldName.getText(), jTextAreaWkt.getText(), jTextFieldSpacing.getText());
        if (error != null) {
            JOptionPane.showMessageDialog(this, error, "Save", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Keeps the edited fields as the selected definition.
     *
     * @return why they were refused, or null when kept
     */
    String save(String name, String wkt, String spacingText) {
        // Only the name is trimmed here; the spacing is trimmed where it is parsed, and the WKT is
        // trimmed when it is stored.
        name = name.trim();
        // Refused here as well, so a direct call cannot change a built-in entry even though its
        // fields are read-only.
        if (selected == null || builtIn.contains(selected)) {
            return "The built-in coordinate systems can't be changed.";
        }
        if (name.isEmpty()) {
            return "The coordinate system needs a name.";
        }
        // Keeping the same name is allowed. Renaming onto another existing name is refused, for
        // example renaming A to B while B exists.
        if (!name.equals(selected) && definitions.containsKey(name)) {
            return "A coordinate system named " + name + " already exists.";
        }
        double spacing = Double.NaN;
        // An empty spacing is allowed and stored as NaN. A text such as 1e3 parses to 1000.
        if (!spacingText.trim().isEmpty()) {
            try {
                spacing = Double.parseDouble(spacingText.trim());
            } catch (NumberFormatException e) {
                return "The grid spacing \"" + spacingText + "\" is not a number.";
            }
        }
        try {
            // The converter is made only to test the WKT and is then dropped. Only
            // IllegalArgumentException counts as a refusal; any other exception leaves save.
            GeotoolsCoordinateConverter.getCoordinateConverter(wkt);
        } catch (IllegalArgumentException e) {
            return "The WKT is not a coordinate system.";
        }
        // Every check comes before this point, so a refused save changes nothing. The old entry is
        // removed before the new one is put, so a rename leaves nothing under the old name.
        definitions.remove(selected);
        put(new PrefsCoordinateSystemDefinition(name, wkt.trim(), spacing));
        return null;
    }

    void revertActionPerformed(ActionEvent evt) {
        // Rereads the stored entry, which overwrites what was typed and disables both buttons
        // again.
        select(selected);
    }

    void documentChanged() {
        // The WKT area's editability stands for all three fields, because select sets all three
        // together.
        boolean editable = jTextAreaWkt.isEditable();
        jButtonSave.setEnabled(editable);
        jButtonRevert.setEnabled(editable);
    }

    /** Makes the manager hold the edited list: the deleted systems leave it, the others are put in. */
    public void applyTo(ICoordinateSystemManager manager) {
        // The manager's values are walked through a copy, so removing definitions does not change
        // the collection being iterated.
        for (ICoordinateSystemDefinition d : new ArrayList<>(manager.getCoordinateSystemDefinitions().values())) {
            if (!definitions.containsKey(d.getName())) {
                manager.removeCoordinateDefinition(d);
            }
        }
        // Called after the removals and given every remaining entry, including those that were
        // never edited.
        manager.setCustomCoordinateSystems(definitions);
    }
}
