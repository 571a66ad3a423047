/*
 * A modal browser over the direct child nodes of one Preferences root. updateList refills the name
 * list from the backing store and then calls listItemSelected, which fills the key-value table for
 * the selected node. The list's PreferencesSelectionListener and the Update button's
 * PreferencesUpdateListener are both given this dialog. OK stores the selected node in _chosen and
 * Cancel stores null, and both hide the dialog.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Chooses one of the preference nodes under a root node (the user's Java preferences): the list names them, the
 * table shows the keys and values of the one selected, Update reads the list again. OK returns the node selected.
 */
public class PreferencesChooserDialog extends RmaJDialog {
    private static final Logger LOGGER = Logger.getLogger(PreferencesChooserDialog.class.getName());
    private final Preferences _root;
    private final DefaultListModel<String> _names = new DefaultListModel<>();
    private final JList<String> _list = new JList<>(_names);
    private final DefaultTableModel _values = new DefaultTableModel(new Object[] {"Key", "Value"}, 0);
    private Preferences _chosen;

    public PreferencesChooserDialog(Frame owner, Preferences root) {
        super(owner, "Preferences", true);
        _root = root;
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A prototype value fixes the cell size, so the list is not sized by measuring every name.
        _list.setPrototypeCellValue("a preferences node name");
        _list.addListSelectionListener(new PreferencesSelectionListener(this));
        JTable table = new JTable(_values);
        // Disabled so the values can be viewed but not edited.
        table.setEnabled(false);
        JButton update = new JButton("Update");
        update.addActionListener(new PreferencesUpdateListener(this));
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmd.addCmdPanelListener((ButtonCmdPanelListener) e -> {
            // OK with nothing selected also gives null.
            _chosen = e.getID() == ButtonCmdPanel.OK_BUTTON ? selectedNode() : null;
            setVisible(false);
        });
        getContentPane().add(update, BorderLayout.NORTH);
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_list),
                new JScrollPane(table)), BorderLayout.CENTER);
        getContentPane().add(cmd, BorderLayout.SOUTH);
        updateList();
        pack();
        setLocationRelativeTo(owner);
    }

    private Preferences selectedNode() {
        String name = _list.getSelectedValue();
        // node() creates the node if it no longer exists, e.g. when it was removed after the list
        // was read.
        return name == null ? null : _root.node(name);
    }

    /** Reads the names of the root's nodes again, keeping the selection where the name stays. */
    void updateList() {
        String selected = _list.getSelectedValue();
        _names.clear();
        try {
            // sync brings in changes made to the store elsewhere. If reading fails, the list keeps
            // whatever names were added before the failure.
            _root.sync();
            for (String name : _root.childrenNames()) {
                _names.addElement(name);
            }
        } catch (BackingStoreException ex) {
            LOGGER.log(Level.WARNING, "cannot read the preferences", ex);
        }
        // Reselects the old name if it is still present; otherwise nothing stays selected.
        _list.setSelectedValue(selected, true);
        // Called directly because reselecting the same name may fire no selection event, and the
        // table must show the node's current keys.
        listItemSelected();
    }

    /** Shows the keys and values of the node selected. */
    void listItemSelected() {
        // Emptied first, so the table is blank when nothing is selected and shows only the keys
        // read before a failure.
        _values.setRowCount(0);
        Preferences node = selectedNode();
        if (node == null) {
            return;
        }
        try {
            for (String key : node.keys()) {
                // The "" default covers a key removed between keys() and get.
                _values.addRow(new Object[] {key, node.get(key, "")});
            }
        } catch (BackingStoreException ex) {
            LOGGER.log(Level.WARNING, "cannot read " + node, ex);
        }
    }

    /** The node chosen with OK, or null. */
    public Preferences getChosenNode() {
        return _chosen;
    }
}
