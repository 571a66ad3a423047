/*
 * Forwards every action event it receives to the static AttributeEditor.renameAttribute, paired
 * with the AttributeEditor given at construction, and keeps no other state.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Rename button's action to AttributeEditor through its static renameAttribute hook.
 */
class AttributeEditorRenameListener implements ActionListener {

        final AttributeEditor editor;

    AttributeEditorRenameListener(AttributeEditor editor) {
                this.editor = editor;
        }

    @Override
        public void actionPerformed(ActionEvent actionevent) {
                AttributeEditor.renameAttribute(editor, actionevent);
        }
}
