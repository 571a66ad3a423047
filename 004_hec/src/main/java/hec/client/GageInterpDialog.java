/*
 * Wraps a caller's settings panel in a modal dialog with an OK and Cancel bar. Because the dialog
 * is modal, the caller's setVisible(true) returns only once it is closed, and the caller can then
 * read isCanceled.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComponent;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Shows the gage interpolation settings panel given, with OK and Cancel; isCanceled tells which closed it.
 */
public class GageInterpDialog extends RmaJDialog {
    /**
     * Starts true; GageInterpButtonListener, which is given this dialog, is where an OK press can
     * clear it.
     */
    boolean _canceled = true;

    public GageInterpDialog(Frame owner, String title, JComponent settingsPanel) {
        super(owner, title, true);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmd.addCmdPanelListener(new GageInterpButtonListener(this));
        getContentPane().add(settingsPanel, BorderLayout.CENTER);
        getContentPane().add(cmd, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /** True unless OK closed the dialog. */
    public boolean isCanceled() {
        return _canceled;
    }
}
