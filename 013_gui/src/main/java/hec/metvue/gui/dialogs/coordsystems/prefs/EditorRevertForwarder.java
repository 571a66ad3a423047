/*
 * Registered by the editor's constructor on its Revert button. It holds only the editor given at
 * construction.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the editor's revert handler, which must stay visible to this package.
 */
class EditorRevertForwarder implements ActionListener{
    
    final CoordinateSystemDefinitionEditor editor;
    
    EditorRevertForwarder(CoordinateSystemDefinitionEditor e) {
        editor = e;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
         // Reloads the selected entry's stored fields, dropping anything typed since.
         editor.revertActionPerformed(e);
    }
    
}
