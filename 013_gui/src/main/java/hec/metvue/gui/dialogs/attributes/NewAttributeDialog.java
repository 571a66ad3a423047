/*
 * Asks for an attribute's name and shape type in a modal dialog and reports how it was closed. The
 * constructor fills the fields, wires the buttons and the key listener, then runs the name check
 * once. OK is re-enabled or disabled on every key release in the name field. The caller shows the
 * dialog, which blocks until it is hidden, then reads getDismissOption and, after OK, the trimmed
 * name and the selected type.
 */
package hec.metvue.gui.dialogs.attributes;

import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name and shape type of an attribute (a new one, a copy or a new name). OK is enabled
 * only while a name is typed that the schema does not hold yet.
 */
public class NewAttributeDialog extends JDialog {

    final JTextField _name = new JTextField(20);
    /**
     * Only these three types can be chosen; a constructor type outside them leaves the first
     * entry, point, selected, since a non-editable combo box ignores items it does not hold.
     */
    final JComboBox<SHAPETYPE> _type = new JComboBox<>(new SHAPETYPE[] {SHAPETYPE.point, SHAPETYPE.line, SHAPETYPE.polygon});
    final JButton _ok = new JButton("OK");
    private final Collection<String> _takenNames;
    /**
     * Starts as CANCEL_OPTION and only the OK action changes it, so Cancel or closing the window
     * any other way reports a cancel.
     */
    private int _dismissOption = JOptionPane.CANCEL_OPTION;

    /**
     * @param takenNames the names of the schema's attributes, which the new name may not be
     * @param typeSelectable false to keep the type given
     */
    public NewAttributeDialog(Window owner, String title, String name, SHAPETYPE type, boolean typeSelectable,
            Collection<String> takenNames) {
        // Application modality makes setVisible(true) block the caller until one of the buttons
        // hides the dialog.
        super(owner, title, ModalityType.APPLICATION_MODAL);
        _takenNames = takenNames;
        _name.setText(name);
        _type.setSelectedItem(type);
        _type.setEnabled(typeSelectable);
        JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
        fields.add(new JLabel("Attribute Name:"));
        fields.add(_name);
        fields.add(new JLabel("Shape Type:"));
        fields.add(_type);
        JPanel buttons = new JPanel();
        JButton cancel = new JButton("Cancel");
        buttons.add(_ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        _name.addKeyListener(new NewAttributeDialogKeyListener(this));
        _ok.addActionListener(e -> {
            _dismissOption = JOptionPane.OK_OPTION;
            setVisible(false);
        });
        cancel.addActionListener(e -> setVisible(false));
        // Run once here so OK starts in the right state; for example, an initial name already in
        // takenNames leaves OK disabled until the name is changed.
        onNameKeyReleased(null);
        pack();
    }

    /** OK only with a name that is not taken. */
    private void onNameKeyReleased(KeyEvent e) {
        String name = getAttributeName();
        // Uses the trimmed text, so "  rain " is checked as "rain"; a null takenNames allows any
        // non-empty name, and the match is exact, as the collection's contains decides.
        _ok.setEnabled(!name.isEmpty() && (_takenNames == null || !_takenNames.contains(name)));
    }

    /** JOptionPane.OK_OPTION after OK, CANCEL_OPTION otherwise. */
    public int getDismissOption() {
        return _dismissOption;
    }

    public String getAttributeName() {
        // Trimming makes a name of spaces only count as empty, which keeps OK disabled.
        return _name.getText().trim();
    }

    public SHAPETYPE getAttributeType() {
        return (SHAPETYPE) _type.getSelectedItem();
    }

    // Accessor used by the key listener of this package to reach the private handler
    static void nameKeyReleased(NewAttributeDialog dialog, KeyEvent e) {
        dialog.onNameKeyReleased(e);
    }
}
