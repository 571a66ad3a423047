/*
 * Passes every action event, as received, to the LineEditor given at construction by calling
 * patternActionPerformed; the editor cannot be replaced later.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LineEditorPatternListener implements ActionListener {

    final LineEditor editor;

    LineEditorPatternListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.patternActionPerformed(actionevent);
    }
}
