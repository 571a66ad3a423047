package hec.metvue.gui.dialogs.attributes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Routes visibility property changes to LineEditor through its static thresholdChanged hook.
 */
class LineEditorVisibilityPropertyListener implements PropertyChangeListener {

    final LineEditor editor;

    LineEditorVisibilityPropertyListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        LineEditor.thresholdChanged(editor, propertychangeevent);
    }
}
