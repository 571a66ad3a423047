/*
 * Forwards every property change event it receives to the static
 * AttributeEditor.pointAttributeChanged, paired with the AttributeEditor given at construction. No
 * event is filtered here, whatever its property name, before reaching that hook.
 */
package hec.metvue.gui.dialogs.attributes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Hands the point editor's attribute changes to AttributeEditor through its static pointAttributeChanged hook for handling.
 */
class AttributeEditorPointChangeListener implements PropertyChangeListener {

        final AttributeEditor editor;

    AttributeEditorPointChangeListener(AttributeEditor editor) {
                this.editor = editor;
        }

    @Override
        public void propertyChange(PropertyChangeEvent propertychangeevent) {
                AttributeEditor.pointAttributeChanged(editor, propertychangeevent);
        }
}
