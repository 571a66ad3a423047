/*
 * Ties a Swing document to a CoordinateSystemDefinitionEditor. All three DocumentListener
 * callbacks call documentChanged with no arguments, so the editor learns only that some change
 * happened, not which kind or where.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class forwards every document change to the editor.
 *
 */
class EditorDocumentChangeListener implements DocumentListener {
    
    final CoordinateSystemDefinitionEditor editor;
    
    EditorDocumentChangeListener(CoordinateSystemDefinitionEditor e) {
        editor = e;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
         editor.documentChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        editor.documentChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
       editor.documentChanged();
    }
    
}
