package hec.metvue.gui.dialogs.attributes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Routes visibility property changes to LineEditor through its static access$600 hook.
 */
class LineEditorVisibilityPropertyListener implements PropertyChangeListener {

    final LineEditor editor;

    LineEditorVisibilityPropertyListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        LineEditor.access$600(editor, propertychangeevent);
    }
}
