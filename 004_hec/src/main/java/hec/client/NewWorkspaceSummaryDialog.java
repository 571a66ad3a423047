/*
 * A modal summary built from the workspace folder: the folder's last name segment is shown as the
 * name and its parent as the folder. The button panel records 0 or 1 in _returnCode and hides the
 * dialog, which ends the modal show, and the caller then reads getReturnCode.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * Shows what a new workspace will be (its name, folder and description) before it is made: OK returns 0, Cancel or
 * closing the window 1.
 */
public class NewWorkspaceSummaryDialog extends RmaJDialog {
    /**
     * Starts at 1 so a window closed without pressing a button reports the same as Cancel.
     */
    int _returnCode = 1;

    public NewWorkspaceSummaryDialog(Frame owner, File directory, String description) {
        super(owner, "New Workspace", true);
        JPanel summary = new JPanel(new GridLayout(0, 2, 5, 3));
        summary.add(new JLabel("Name:"));
        summary.add(new JLabel(directory.getName()));
        summary.add(new JLabel("Folder:"));
        summary.add(new JLabel(directory.getParent()));
        summary.add(new JLabel("Description:"));
        summary.add(new JLabel(description));
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
        cmd.addCmdPanelListener((ButtonCmdPanelListener) e -> {
            // Any button other than OK gives 1.
            _returnCode = e.getID() == ButtonCmdPanel.OK_BUTTON ? 0 : 1;
            setVisible(false);
        });
        addWindowListener(new NewWorkspaceSummaryWindowListener(this));
        getContentPane().add(summary, BorderLayout.CENTER);
        getContentPane().add(cmd, BorderLayout.SOUTH);
        pack();
    }

    /** 0 when OK was pressed, else 1. */
    public int getReturnCode() {
        return _returnCode;
    }
}
