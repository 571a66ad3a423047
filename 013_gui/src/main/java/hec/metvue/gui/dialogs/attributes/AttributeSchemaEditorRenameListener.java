/*
 * Relays each action event unchanged to the AttributeSchemaEditor given at construction by calling
 * renameActionPerformed; with a null editor each event throws NullPointerException.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeSchemaEditorRenameListener implements ActionListener {

    final AttributeSchemaEditor editor;

    AttributeSchemaEditorRenameListener(AttributeSchemaEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.renameActionPerformed(actionevent);
    }
}
