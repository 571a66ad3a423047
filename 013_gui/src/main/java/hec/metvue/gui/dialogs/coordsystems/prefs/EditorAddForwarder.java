/*
 * Registered by the editor's constructor on its Add button. It holds the editor it was built with
 * and calls the editor's add handler on each click.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class forwards the action to a handler in the editor.
 *
 */
class EditorAddForwarder implements ActionListener {
    
    /**
     * The editor's add handler receives the event unchanged, so it must stay visible to this
     * package.
     */
    final CoordinateSystemDefinitionEditor editor;
    
    EditorAddForwarder(CoordinateSystemDefinitionEditor e) {
        editor = e;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Each click puts a new entry with a free name into the list and selects it.
        editor.addActionPerformed(e);
    }
    
}
