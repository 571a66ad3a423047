/*
 * Lets a ScaleEditor receive action events without implementing ActionListener itself. The editor
 * is fixed at construction, and onDeleteScale does all of the handling.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to onDeleteScale on the shared editor.
 */
class ScaleEditorDeleteScaleListener implements ActionListener {

    final ScaleEditor editor;

    ScaleEditorDeleteScaleListener( ScaleEditor editor ) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        editor.onDeleteScale( ae );
    }

}
