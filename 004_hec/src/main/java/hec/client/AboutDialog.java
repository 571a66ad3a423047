/*
 * Builds a modal dialog of centred labels: the program name, its purpose, the Java version and the
 * server address, with an OK button below. Mouse and button events go to listener objects that are
 * given this dialog, and okButtonAction hides the dialog and disposes of it.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Tells what the program is: its name, the Java it runs on and the address of its workspace server (a click on it
 * asks the system to open it).
 */
public class AboutDialog extends RmaJDialog {
    /**
     * These fields are package-visible. The address is kept as the raw string given, while the
     * label wraps it in html tags.
     */
    final String _url;
    final JLabel _urlLabel;

    public AboutDialog(Frame owner, String url) {
        super(owner, "About", true);
        _url = url;
        JPanel text = new JPanel(new GridLayout(0, 1, 2, 2));
        text.add(new JLabel("Watershed Client", SwingConstants.CENTER));
        text.add(new JLabel("Watershed study setup on a workspace server", SwingConstants.CENTER));
        // Reads java.version, the version of the Java runtime the program is running on.
        text.add(new JLabel("Java " + System.getProperty("java.version"), SwingConstants.CENTER));
        // The html wrapper makes Swing render the label text as HTML rather than plain text.
        _urlLabel = new JLabel("<html>" + url + "</html>", SwingConstants.CENTER);
        _urlLabel.addMouseListener(new AboutDialogMouseListener(this));
        text.add(_urlLabel);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON);
        cmd.addCmdPanelListener(new AboutDialogButtonListener(this));
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(cmd, BorderLayout.SOUTH);
        pack();
    }

    public void okButtonAction() {
        setVisible(false);
        dispose();
    }
}
