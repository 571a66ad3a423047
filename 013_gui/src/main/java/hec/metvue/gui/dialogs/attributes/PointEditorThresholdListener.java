package hec.metvue.gui.dialogs.attributes;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeEvent;

/**
 * Routes the visibility threshold editor's changes to PointEditor through its static thresholdChanged hook.
 */
class PointEditorThresholdListener implements PropertyChangeListener {
    final PointEditor editor;

    PointEditorThresholdListener(PointEditor editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        PointEditor.thresholdChanged(editor, event);
    }
}
