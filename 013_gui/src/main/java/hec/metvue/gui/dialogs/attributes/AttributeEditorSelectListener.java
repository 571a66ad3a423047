/*
 * Passes each action event, as received, to the AttributeEditor fixed at construction through
 * selectActionPerformed; the field is final, so one listener always serves one editor.
 */
package hec.metvue.gui.dialogs.attributes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AttributeEditorSelectListener implements ActionListener {

        final AttributeEditor editor;

    AttributeEditorSelectListener(AttributeEditor editor) {
                this.editor = editor;
        }

    @Override
        public void actionPerformed(ActionEvent actionevent) {
                editor.selectActionPerformed(actionevent);
        }
}
