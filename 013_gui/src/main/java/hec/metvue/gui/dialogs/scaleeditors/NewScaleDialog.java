/*
 * Collects a name and scale type in a small dialog, recording how it was closed in _dismissOption.
 * Key releases in the name field keep OK enabled only while the trimmed name is non-empty, and
 * onOk guards the same rule. The type can be fixed by the caller, and callers read the result
 * through the getters once the dialog is hidden.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.util.interfaces.scale.IScaleDefinition.AttributeType;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name and type (linear, logarithmic, explicit) of a new scale. OK is enabled only
 * while a name is typed.
 */
public class NewScaleDialog extends JDialog {

    final JTextField _name = new JTextField(20);
    final JComboBox<AttributeType> _type = new JComboBox<>(AttributeType.values());
    final JButton _ok = new JButton("OK");
    /**
     * Starts as cancel, so hiding the dialog any other way than OK reads as cancelled.
     */
    private int _dismissOption = JOptionPane.CANCEL_OPTION;

    /**
     * @param typeSelectable false to keep the type given
     */
    public NewScaleDialog(Window owner, boolean modal, String name, AttributeType type, boolean typeSelectable) {
        super(owner, "New Scale", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        _name.setText(name);
        _type.setSelectedItem(type);
        _type.setEnabled(typeSelectable);
        JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
        fields.add(new JLabel("Scale Name:"));
        fields.add(_name);
        fields.add(new JLabel("Scale Type:"));
        fields.add(_type);
        JPanel buttons = new JPanel();
        JButton cancel = new JButton("Cancel");
        buttons.add(_ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        _name.addKeyListener(new NewScaleDialogKeyListener(this));
        _ok.addActionListener(new NewScaleDialogActionListener(this));
        cancel.addActionListener(new NewScaleDialogCancelListener(this));
        // Sets OK's initial state from the name passed in, before any key is pressed.
        onKeyReleased(null);
        pack();
    }

    void onOk(ActionEvent e) {
        // Repeats the enabled check, so a name of only spaces is never accepted.
        if (getScaleName().isEmpty()) {
            return;
        }
        _dismissOption = JOptionPane.OK_OPTION;
        setVisible(false);
    }

    void onCancelAction(ActionEvent e) {
        _dismissOption = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    /** OK only with a name. */
    void onKeyReleased(KeyEvent e) {
        _ok.setEnabled(!getScaleName().isEmpty());
    }

    /** JOptionPane.OK_OPTION after OK, CANCEL_OPTION otherwise. */
    public int getDismissOption() {
        return _dismissOption;
    }

    public String getScaleName() {
        // Trimmed, so surrounding spaces are neither stored nor counted.
        return _name.getText().trim();
    }

    public AttributeType getScaleType() {
        return (AttributeType) _type.getSelectedItem();
    }
}
