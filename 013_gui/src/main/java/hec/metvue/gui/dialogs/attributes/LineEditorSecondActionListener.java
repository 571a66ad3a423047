package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes this second action to LineEditor through its static labelChanged hook.
 */
class LineEditorSecondActionListener implements ActionListener {

    final LineEditor editor;

    LineEditorSecondActionListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        LineEditor.labelChanged(editor, actionevent);
    }
}
