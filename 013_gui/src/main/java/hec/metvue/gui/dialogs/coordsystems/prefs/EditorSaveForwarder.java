/*
 * Registered by the editor's constructor on its Save button. It holds only the editor given at
 * construction.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the editor's save handler, which must stay visible to this package.
 */
class EditorSaveForwarder implements ActionListener {
    
    final CoordinateSystemDefinitionEditor editor;
    
    EditorSaveForwarder(CoordinateSystemDefinitionEditor e) {
        editor = e;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A refusal is shown to the user in a message dialog; nothing is thrown back to this
        // listener.
        editor.saveActionPerformed(e);
    }
    
}
