/*
 * Binds one LineEditor at construction and forwards every action event, unfiltered and unchanged,
 * to a static package hook that takes the editor as its first argument.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Label Shapes check box's action to LineEditor through its static labelChanged hook.
 */
class LineEditorLabelListener implements ActionListener {

    final LineEditor editor;

    LineEditorLabelListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        LineEditor.labelChanged(editor, actionevent);
    }
}
