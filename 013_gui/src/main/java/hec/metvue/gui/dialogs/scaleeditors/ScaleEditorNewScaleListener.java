/*
 * Lets a ScaleEditor receive action events without implementing ActionListener itself. The editor
 * is fixed at construction, and onNewScale does all of the handling.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to onNewScale on the shared editor.
 */
class ScaleEditorNewScaleListener implements ActionListener {

    final ScaleEditor editor;

    ScaleEditorNewScaleListener( ScaleEditor editor ) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        editor.onNewScale( ae );
    }

}
