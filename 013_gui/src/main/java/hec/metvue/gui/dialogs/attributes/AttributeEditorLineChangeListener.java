/*
 * Forwards every property change event it receives to the static
 * AttributeEditor.lineAttributeChanged, paired with the AttributeEditor given at construction. The
 * property name is not checked here, so every event reaches that hook.
 */
package hec.metvue.gui.dialogs.attributes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Hands the line editor's attribute changes to AttributeEditor through its static lineAttributeChanged hook for handling.
 */
class AttributeEditorLineChangeListener implements PropertyChangeListener {

        final AttributeEditor editor;

    AttributeEditorLineChangeListener(AttributeEditor editor) {
                this.editor = editor;
        }

    @Override
        public void propertyChange(PropertyChangeEvent propertychangeevent) {
                AttributeEditor.lineAttributeChanged(editor, propertychangeevent);
        }
}
