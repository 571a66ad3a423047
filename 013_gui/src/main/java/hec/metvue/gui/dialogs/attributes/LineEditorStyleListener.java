/*
 * Relays each action event to the LineEditor fixed at construction via styleActionPerformed;
 * constructing with null makes every event throw NullPointerException.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LineEditorStyleListener implements ActionListener {

    final LineEditor editor;

    LineEditorStyleListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.styleActionPerformed(actionevent);
    }
}
