/*
 * A frame that edits an identifier's file through a TextEditorPanel, with a File menu whose items
 * call the panel's save, find and close actions.
 */
package hec.client;

import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

import rma.swing.RmaJFrame;

/**
 * Edits a text file of the workspace in a window of its own: File > Save writes it; closing asks to save changes.
 */
public class TextFileEditorFrame extends RmaJFrame {
    final TextEditorPanel _editorPanel;

    public TextFileEditorFrame(Identifier file) {
        super("Edit " + file.getName());
        _editorPanel = new TextEditorPanel(file, false);
        _editorPanel.createMenus();
        _editorPanel.init();
        JMenuBar bar = new JMenuBar();
        JMenu menu = new JMenu("File");
        item(menu, "Save", e -> _editorPanel.saveAction());
        item(menu, "Save As...", e -> _editorPanel.saveFileAsAction());
        item(menu, "Find...", e -> _editorPanel.findAction());
        menu.addSeparator();
        // closeAction disposes the window holding the panel, which is this frame, after any save
        // prompt; Cancel, or a save that fails, leaves the frame open.
        item(menu, "Close", e -> _editorPanel.closeAction());
        bar.add(menu);
        setJMenuBar(bar);
        getContentPane().add(_editorPanel, BorderLayout.CENTER);
        // The close box does nothing by itself; closing is left to the window listener that is
        // given this frame.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new TextFileEditorFrameWindowListener(this));
        setSize(650, 450);
    }

    private static void item(JMenu menu, String text, java.util.function.Consumer<ActionEvent> action) {
        JMenuItem item = new JMenuItem(text);
        // Adapts the Consumer to an ActionListener through a method reference.
        item.addActionListener(action::accept);
        menu.add(item);
    }
}
