/*
 * Offers three whole-TIN Z edits in a modeless dialog, using a TinEditor and a coordinate
 * conversion passed in by the caller. The radio buttons share one ButtonGroup and choose the
 * Operation, and the text field gives the value. Apply hands both to the static modifyZValues,
 * which other code can also call without the dialog. Each Apply press is a separate change to the
 * TIN.
 */
package hec.metvue.gui.dialogs.tineditors;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Changes the Z values of the map window's TIN through its editor (so Undo takes them back): sets every point to a
 * value, multiplies them by a factor or adds a constant. Apply changes the TIN and leaves the dialog open; Close
 * closes it.
 */
public class ModifyZValuesDialog extends JDialog {

    /** How the value changes the points' Z values. */
    public enum Operation { Set, Multiply, Add }

    private final TinEditor editor;
    private final ICoordinateConversion coordinateConversion;
    private final JRadioButton jRadioButtonSet = new JRadioButton("Set Z values to");
    /**
     * Multiply starts selected and the value starts at 1.0, so pressing Apply right away
     * multiplies by 1 and leaves the Z values as they are.
     */
    private final JRadioButton jRadioButtonMultiply = new JRadioButton("Multiply Z values by", true);
    private final JRadioButton jRadioButtonAdd = new JRadioButton("Add to Z values");
    private final JTextField jTextFieldValue = new JTextField("1.0", 10);

    public ModifyZValuesDialog(Window owner, TinEditor editor, ICoordinateConversion coordinateConversion) {
        super(owner, "Modify Z Values", ModalityType.MODELESS);
        this.editor = editor;
        this.coordinateConversion = coordinateConversion;
        ButtonGroup group = new ButtonGroup();
        JPanel options = new JPanel(new GridLayout(0, 1));
        options.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        for (JRadioButton button : new JRadioButton[] {jRadioButtonSet, jRadioButtonMultiply, jRadioButtonAdd}) {
            group.add(button);
            options.add(button);
        }
        JPanel value = new JPanel(new FlowLayout(FlowLayout.LEFT));
        value.add(new JLabel("Value:"));
        value.add(jTextFieldValue);
        options.add(value);
        JButton apply = new JButton("Apply");
        JButton close = new JButton("Close");
        apply.addActionListener(new ModifyZValuesDialogApplyListener(this));
        close.addActionListener(new ModifyZValuesDialogCloseListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(apply);
        buttons.add(close);
        getContentPane().add(options, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private Operation getOperation() {
        // Multiply is the fallback whenever neither Set nor Add is selected.
        return jRadioButtonSet.isSelected() ? Operation.Set
                : jRadioButtonAdd.isSelected() ? Operation.Add : Operation.Multiply;
    }

    /** Applies the operation to the TIN; a value that is no number is refused. */
    void onApply(ActionEvent ae) {
        double value;
        try {
            // The text is trimmed first, so " 2.5 " reads as 2.5. Double.parseDouble also accepts
            // forms such as 1e3 and NaN.
            value = Double.parseDouble(jTextFieldValue.getText().trim());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "\"" + jTextFieldValue.getText() + "\" is not a number.", getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Checked after the number, so a bad value is reported first even when there is no TIN.
        if (editor == null || editor.getTinGrid() == null) {
            JOptionPane.showMessageDialog(this, "The map window shows no TIN.", getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        modifyZValues(editor, getOperation(), value, coordinateConversion);
    }

    void onClose(ActionEvent ae) {
        dispose();
    }

    /** Changes every point's Z value of the editor's TIN by the operation, as one edit that can be undone. */
    public static void modifyZValues(TinEditor editor, Operation operation, double value, ICoordinateConversion cc) {
        switch (operation) {
            case Set:
                // Set passes every index, deleted points included. For a TIN of 4 points the list
                // is 0, 1, 2, 3.
                List<Integer> all = new ArrayList<>();
                for (int i = 0; i < editor.getTinGrid().getTinPoints().size(); i++) {
                    all.add(i);
                }
                // Only Set uses the coordinate conversion; the Add and Multiply calls take the
                // value alone.
                editor.setPointsZValues(value, all, cc);
                break;
            case Add:
                editor.addConstantZValueToTin(value);
                break;
            // The default branch handles Multiply.
            default:
                editor.scaleTinZValues(value);
        }
    }
}
