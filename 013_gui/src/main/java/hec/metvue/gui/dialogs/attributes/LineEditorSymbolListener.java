/*
 * Sends each action event unchanged to the LineEditor held in its final field through
 * symbolActionPerformed; one listener always serves one editor.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LineEditorSymbolListener implements ActionListener {

    final LineEditor editor;

    LineEditorSymbolListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.symbolActionPerformed(actionevent);
    }
}
