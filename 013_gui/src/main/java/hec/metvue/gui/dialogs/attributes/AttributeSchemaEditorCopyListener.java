/*
 * Hands each action event straight to the AttributeSchemaEditor given at construction via
 * copyActionPerformed; a null editor makes every event throw NullPointerException.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeSchemaEditorCopyListener implements ActionListener {

    final AttributeSchemaEditor editor;

    AttributeSchemaEditorCopyListener(AttributeSchemaEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.copyActionPerformed(actionevent);
    }
}
