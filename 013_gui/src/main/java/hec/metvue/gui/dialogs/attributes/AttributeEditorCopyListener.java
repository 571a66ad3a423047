/*
 * Forwards every action event it receives to the static AttributeEditor.copyAttribute, paired with
 * the AttributeEditor given at construction, and keeps no other state.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the Copy button's action to AttributeEditor through its static copyAttribute hook.
 */
class AttributeEditorCopyListener implements ActionListener {

        final AttributeEditor editor;

    AttributeEditorCopyListener(AttributeEditor editor) {
                this.editor = editor;
        }

    @Override
        public void actionPerformed(ActionEvent actionevent) {
                AttributeEditor.copyAttribute(editor, actionevent);
        }
}
