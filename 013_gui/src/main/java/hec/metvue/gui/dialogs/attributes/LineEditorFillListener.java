/*
 * Keeps one LineEditor, set once at construction, and calls its package-visible fill handler for
 * every action event; a null editor fails only when the first event arrives.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the Fill check box's action straight to LineEditor.fillActionPerformed for handling.
 */
class LineEditorFillListener implements ActionListener {

    final LineEditor editor;

    LineEditorFillListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.fillActionPerformed(actionevent);
    }
}
