/*
 * Sends every action event to the AttributeSchemaEditor fixed at construction via
 * saveActionPerformed; the event is not inspected or altered on the way.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeSchemaEditorSaveListener implements ActionListener {

    final AttributeSchemaEditor editor;

    AttributeSchemaEditorSaveListener(AttributeSchemaEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.saveActionPerformed(actionevent);
    }
}
