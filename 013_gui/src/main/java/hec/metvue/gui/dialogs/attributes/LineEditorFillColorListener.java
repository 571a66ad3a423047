/*
 * Keeps one LineEditor, set once at construction, and calls its package-visible fill colour
 * handler for every action event, unfiltered, so that handler must stay non-private.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the Fill Color button's action straight to LineEditor.fillColorActionPerformed for handling.
 */
class LineEditorFillColorListener implements ActionListener {

    final LineEditor editor;

    LineEditorFillColorListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.fillColorActionPerformed(actionevent);
    }
}
