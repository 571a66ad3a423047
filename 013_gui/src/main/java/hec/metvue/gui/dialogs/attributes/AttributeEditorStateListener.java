package hec.metvue.gui.dialogs.attributes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Hands state property changes to AttributeEditor through its static lineAttributeChanged hook for handling.
 */
class AttributeEditorStateListener implements PropertyChangeListener {

        final AttributeEditor editor;

    AttributeEditorStateListener(AttributeEditor editor) {
                this.editor = editor;
        }

    @Override
        public void propertyChange(PropertyChangeEvent propertychangeevent) {
                AttributeEditor.lineAttributeChanged(editor, propertychangeevent);
        }
}
