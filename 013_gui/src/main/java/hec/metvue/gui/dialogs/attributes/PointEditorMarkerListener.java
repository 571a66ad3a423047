package hec.metvue.gui.dialogs.attributes;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeEvent;

/**
 * Routes the marker editor's changes to PointEditor through its static markerEditorChanged hook.
 */
class PointEditorMarkerListener implements PropertyChangeListener {
    final PointEditor editor;

    PointEditorMarkerListener(PointEditor editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        PointEditor.markerEditorChanged(editor, event);
    }
}
