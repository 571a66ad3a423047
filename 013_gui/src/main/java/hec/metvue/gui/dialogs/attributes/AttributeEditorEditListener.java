package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the edit action to AttributeEditor through its static copyAttribute hook.
 */
class AttributeEditorEditListener implements ActionListener {

        final AttributeEditor editor;

    AttributeEditorEditListener(AttributeEditor editor) {
                this.editor = editor;
        }

    @Override
        public void actionPerformed(ActionEvent actionevent) {
                AttributeEditor.copyAttribute(editor, actionevent);
        }
}
