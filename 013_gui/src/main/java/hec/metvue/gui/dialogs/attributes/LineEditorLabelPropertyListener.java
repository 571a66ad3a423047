package hec.metvue.gui.dialogs.attributes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Routes label property changes to LineEditor through its static fontEditorChanged hook.
 */
class LineEditorLabelPropertyListener implements PropertyChangeListener {

    final LineEditor editor;

    LineEditorLabelPropertyListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        LineEditor.fontEditorChanged(editor, propertychangeevent);
    }
}
