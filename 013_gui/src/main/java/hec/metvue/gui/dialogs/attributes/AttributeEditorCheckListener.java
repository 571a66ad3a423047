/*
 * Hands each action event, unchanged, to the AttributeEditor given at construction by calling its
 * checkActionPerformed; a null editor makes every event throw NullPointerException.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeEditorCheckListener implements ActionListener {

        final AttributeEditor editor;

    AttributeEditorCheckListener(AttributeEditor editor) {
                this.editor = editor;
        }

    @Override
        public void actionPerformed(ActionEvent actionevent) {
                editor.checkActionPerformed(actionevent);
        }
}
