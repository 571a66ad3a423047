package com.ixnebex.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class used by TextEditors to provide a menu of various (mostly system-like) actions.
 * It is this class's job to generate the menu based
 * on what's enabled (i.e., current selection) and provide the user with a menu.
 *
 */
class TextEditorPopupListener extends MouseAdapter {
    final TextEditor editor;

    TextEditorPopupListener(TextEditor anEditor) {
        editor = anEditor;
    }

    /**
     * Shows the popup menu when the mouse is released.
     */
    public void mouseReleased(MouseEvent e) {
        // A right button release also opens the menu, covering platforms whose popup trigger fires
        // on press rather than release.
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
            JPopupMenu menu = new JPopupMenu();
            String selection = editor._editorPanel.getSelectedText();
            // Cut needs a non-empty selection and an editable panel; copy needs only the
            // selection.
            if (selection != null && selection.length() > 0) { //there is a selection, provide actions for selection
                if (editor._editorPanel.isEditable()) {
                    menu.add(editor._cutAction);
                }
                menu.add(editor._copyAction);
            }
            // Paste is offered whenever the system clipboard holds anything, whatever its data
            // flavor.
            if (editor.getToolkit().getSystemClipboard().getContents(this) != null) {
                menu.add(editor._pasteAction);
            }
            menu.addSeparator();
            menu.add(editor._selectAllAction);
            menu.addSeparator();
            menu.add(editor._openInWindowAction);
            // The menu is rebuilt on every release, so it always matches the current selection.
            menu.show(editor._editorPanel.getTextArea(), e.getX(), e.getY());
        }
    }
}
