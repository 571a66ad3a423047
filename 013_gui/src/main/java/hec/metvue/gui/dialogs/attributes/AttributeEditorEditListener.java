package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the edit action to AttributeEditor through its static access$100 hook.
 */
class AttributeEditorEditListener implements ActionListener {

        final AttributeEditor editor;

    AttributeEditorEditListener(AttributeEditor editor) {
                this.editor = editor;
        }

    @Override
        public void actionPerformed(ActionEvent actionevent) {
                AttributeEditor.access$100(editor, actionevent);
        }
}
