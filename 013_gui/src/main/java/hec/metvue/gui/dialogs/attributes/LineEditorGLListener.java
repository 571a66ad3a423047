package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action straight to LineEditor.fillColorActionPerformed for handling.
 */
class LineEditorGLListener implements ActionListener {

    final LineEditor editor;

    LineEditorGLListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.fillColorActionPerformed(actionevent);
    }
}
