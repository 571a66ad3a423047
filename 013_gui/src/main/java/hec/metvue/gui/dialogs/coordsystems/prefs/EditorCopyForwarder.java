/*
 * Registered by the editor's constructor on its Copy button. It holds only the editor given at
 * construction.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the editor's copy handler, which must stay visible to this package.
 */
class EditorCopyForwarder implements ActionListener {
    
    final CoordinateSystemDefinitionEditor editor;
    
    EditorCopyForwarder(CoordinateSystemDefinitionEditor e) {
        editor = e;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
         // Nothing is copied while no entry is selected.
         editor.copyActionPerformed(e);
    }
    
}
