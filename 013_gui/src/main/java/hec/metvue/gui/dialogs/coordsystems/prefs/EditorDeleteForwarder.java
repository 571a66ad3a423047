/*
 * Registered by the editor's constructor on its Delete button. It holds only the editor given at
 * construction.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the editor's delete handler, which must stay visible to this package.
 */
class EditorDeleteForwarder implements ActionListener {
    
    final CoordinateSystemDefinitionEditor editor;
    
    EditorDeleteForwarder(CoordinateSystemDefinitionEditor e) {
        editor = e;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A built-in or missing selection is refused with a message instead of being deleted.
        editor.deleteActionPerformed(e);
    }
    
}
