/*
 * Passes every action event it receives to the editor's onScaleNameChanged, so all handling stays
 * in ScaleEditor and this listener keeps only the editor reference.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleEditorRefreshListener implements ActionListener {

    final ScaleEditor editor;

    ScaleEditorRefreshListener( ScaleEditor editor ) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        editor.onScaleNameChanged( ae );
    }
}
