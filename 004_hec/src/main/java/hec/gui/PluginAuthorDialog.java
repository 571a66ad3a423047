/*
 * Builds a modal, read-only view of an author's text, titled with the plug-in name, with a Close
 * button handled by PluginAuthorCloseListener.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Shows who wrote a plug-in (its author's text: name, organisation, how to reach them) with a Close button.
 */
public class PluginAuthorDialog extends RmaJDialog {
    /**
     * 8 rows by 40 columns set the preferred size that pack uses; longer text scrolls.
     */
    final JTextArea _authorText = new JTextArea(8, 40);

    public PluginAuthorDialog(Frame parent, String pluginName, String authorText) {
        super(parent, "About the Author of " + pluginName, true);
        _authorText.setText(authorText);
        _authorText.setEditable(false);
        // Long lines wrap at word boundaries instead of scrolling sideways.
        _authorText.setLineWrap(true);
        _authorText.setWrapStyleWord(true);
        getContentPane().add(new JScrollPane(_authorText), BorderLayout.CENTER);
        ButtonCmdPanel cmd = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
        cmd.addCmdPanelListener(new PluginAuthorCloseListener(this));
        getContentPane().add(cmd, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }
}
