package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the open action to AttributeEditor through its static renameAttribute hook.
 */
class AttributeEditorOpenListener implements ActionListener {

        final AttributeEditor editor;

    AttributeEditorOpenListener(AttributeEditor editor) {
                this.editor = editor;
        }

    @Override
        public void actionPerformed(ActionEvent actionevent) {
                AttributeEditor.renameAttribute(editor, actionevent);
        }
}
