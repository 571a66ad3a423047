/*
 * Passes every action event, as received, to the AttributeSchemaEditor held in its final field
 * through moveActionPerformed; one listener instance always serves one editor.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeSchemaEditorMoveListener implements ActionListener {

    final AttributeSchemaEditor editor;

    AttributeSchemaEditorMoveListener(AttributeSchemaEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.moveActionPerformed(actionevent);
    }
}
