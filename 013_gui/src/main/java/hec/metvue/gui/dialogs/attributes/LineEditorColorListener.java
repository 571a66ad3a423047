/*
 * Hands each action event unchanged to the LineEditor held in its final field through
 * colorActionPerformed; a null editor makes each event throw.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LineEditorColorListener implements ActionListener {

    final LineEditor editor;

    LineEditorColorListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.colorActionPerformed(actionevent);
    }
}
