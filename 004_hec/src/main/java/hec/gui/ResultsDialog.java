/*
 * Displays HTML results in a read-only editor pane in a 600 by 400 window, with a Close button and
 * File and Edit menus whose listeners act on this dialog. setResults replaces the whole content.
 */
package hec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Shows the results of a task as HTML; Edit > Copy copies the selected text, File > Print prints it.
 */
public class ResultsDialog extends RmaJDialog {
    final JEditorPane _txtPane = new JEditorPane("text/html", "");

    public ResultsDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        // Read-only, yet text can still be selected for Edit > Copy.
        _txtPane.setEditable(false);
        getContentPane().add(new JScrollPane(_txtPane), BorderLayout.CENTER);
        ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
        buttons.addCmdPanelListener(new ResultsCloseListener(this));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        // VK_P and VK_C are menu mnemonics, not shortcut keys.
        JMenuItem print = new JMenuItem("Print...", KeyEvent.VK_P);
        print.addActionListener(new ResultsPrintListener(this));
        file.add(print);
        bar.add(file);
        JMenu edit = new JMenu("Edit");
        JMenuItem copy = new JMenuItem("Copy", KeyEvent.VK_C);
        copy.addActionListener(new ResultsDialogCopyListener(this));
        edit.add(copy);
        bar.add(edit);
        setJMenuBar(bar);
        setSize(600, 400);
        setLocationRelativeTo(parent);
    }

    /** The results to show, as HTML. */
    public void setResults(String html) {
        _txtPane.setText(html);
        // Moves the caret to the start so the view shows the top of the new results.
        _txtPane.setCaretPosition(0);
    }
}
