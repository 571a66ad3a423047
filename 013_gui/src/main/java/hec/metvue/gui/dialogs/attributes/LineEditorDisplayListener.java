/*
 * Binds one LineEditor at construction and passes it, with each action event unfiltered, to a
 * static package hook, so a separate class can reach the editor's handling.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the display check box's action to LineEditor through its static displayAttributeChanged hook.
 */
class LineEditorDisplayListener implements ActionListener {

    final LineEditor editor;

    LineEditorDisplayListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        LineEditor.displayAttributeChanged(editor, actionevent);
    }
}
