/*
 * Bridges action events into ScaleEditor; each instance is bound to one editor and hands every
 * event to its copy-scale handler.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to onCopyScale on the shared editor.
 */
class ScaleEditorCopyScaleListener implements ActionListener {

    final ScaleEditor editor;

    ScaleEditorCopyScaleListener( ScaleEditor editor ) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        editor.onCopyScale( ae );
    }

}
