/*
 * Hands every action event to the LineEditor given at construction by calling
 * widthActionPerformed; the event passes through without inspection or change.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LineEditorWidthListener implements ActionListener {

    final LineEditor editor;

    LineEditorWidthListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.widthActionPerformed(actionevent);
    }
}
