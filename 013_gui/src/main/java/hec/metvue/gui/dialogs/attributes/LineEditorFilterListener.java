package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the filter action straight to LineEditor.fillActionPerformed for handling.
 */
class LineEditorFilterListener implements ActionListener {

    final LineEditor editor;

    LineEditorFilterListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.fillActionPerformed(actionevent);
    }
}
