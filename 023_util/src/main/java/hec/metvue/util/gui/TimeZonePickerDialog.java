/*
 * Wraps TimeZonePickerPanel in a dialog with OK and Cancel buttons; handleOk and handleCancel
 * record the exit option and dispose the dialog. The caller shows it, then reads getExitOption
 * and, on OK, getSelectedTimeZone.
 */
package hec.metvue.util.gui;

import hec.metvue.util.interfaces.tin.ITINProviderReadSettings.TimeZoneSelectionType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A dialog around a {@link TimeZonePickerPanel}: OK keeps the zone picked, Cancel leaves it.
 */
public class TimeZonePickerDialog extends JDialog {

    private final TimeZonePickerPanel timeZonePickerPanel;
    /**
     * Starts as CANCEL_OPTION, so a dialog closed from its title bar reports cancel.
     */
    private int exitOption = JOptionPane.CANCEL_OPTION;

    public TimeZonePickerDialog(Window owner, boolean modal, TimeZone timeZone, TimeZoneSelectionType selectionType) {
        // Modal blocks the application's other windows until dispose; modeless lets setVisible
        // return at once.
        super(owner, "Select Time Zone", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        timeZonePickerPanel = new TimeZonePickerPanel(timeZone, selectionType);
        timeZonePickerPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new TimeZonePickerDialogOkListener(this));
        cancel.addActionListener(new TimeZonePickerDialogCancelListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(timeZonePickerPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter anywhere in the dialog presses OK.
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /** JOptionPane.OK_OPTION when OK closed the dialog, else CANCEL_OPTION. */
    public int getExitOption() {
        return exitOption;
    }

    public TimeZone getSelectedTimeZone() {
        // Reads the panel whatever the exit option, so a cancelled dialog still returns the zone
        // left picked; check getExitOption first.
        return timeZonePickerPanel.getSelectedTimeZone();
    }

    /** OK. */
    void handleOk(ActionEvent evt) {
        exitOption = JOptionPane.OK_OPTION;
        // dispose ends a modal setVisible call, so the caller can read exitOption right after it
        // returns.
        dispose();
    }

    /** Cancel. */
    void handleCancel(ActionEvent evt) {
        exitOption = JOptionPane.CANCEL_OPTION;
        dispose();
    }
}
