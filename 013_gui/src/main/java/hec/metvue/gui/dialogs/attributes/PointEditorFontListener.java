/*
 * Adapts the font editor's property-change events to one PointEditor, fixed when the listener is
 * built, so each listener serves a single editor.
 */
package hec.metvue.gui.dialogs.attributes;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeEvent;

/**
 * Passes the font editor's changes straight to PointEditor.onFontEditorChanged.
 */
class PointEditorFontListener implements PropertyChangeListener {
    final PointEditor editor;

    PointEditorFontListener(PointEditor editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The event's property name is not checked, so every change reaches the editor.
        editor.onFontEditorChanged(event);
    }
}
