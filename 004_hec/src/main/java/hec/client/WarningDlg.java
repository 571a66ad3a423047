/*
 * A dialog that shows a message beside the look and feel's warning icon and closes through its OK
 * button or through windowClosingAction.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJDialog;

/**
 * A warning: its message and an OK button. OK and the window's close box both close it.
 */
public class WarningDlg extends RmaJDialog {
    public WarningDlg(Frame owner, String title, String message) {
        super(owner, title, true);
        // The close box does nothing by itself; closing is left to the window listener that is
        // given this dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Each newline becomes a line break inside an html label, so a message of several lines
        // shows on several lines instead of one.
        JLabel text = new JLabel("<html>" + message.replace("\n", "<br>") + "</html>",
                UIManager.getIcon("OptionPane.warningIcon"), JLabel.LEADING);
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON);
        cmd.addCmdPanelListener((ButtonCmdPanelListener) e -> dispose());
        addWindowListener(new WarningDlgWindowListener(this));
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(cmd, BorderLayout.SOUTH);
        pack();
        // The dialog is sized to the message before it is centred on the owner.
        setLocationRelativeTo(owner);
    }

    /** The close box: closes the warning as OK does. */
    void windowClosingAction(WindowEvent e) {
        dispose();
    }
}
