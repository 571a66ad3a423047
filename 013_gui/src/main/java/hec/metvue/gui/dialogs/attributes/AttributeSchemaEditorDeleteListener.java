package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the delete action to AttributeSchemaEditor through its static deleteSchema hook.
 */
class AttributeSchemaEditorDeleteListener implements ActionListener {

    final AttributeSchemaEditor editor;

    AttributeSchemaEditorDeleteListener(AttributeSchemaEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        AttributeSchemaEditor.deleteSchema(editor, actionevent);
    }
}
