package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to onCopyScale on the shared editor.
 */
class ScaleEditorApplyListener implements ActionListener {

    final ScaleEditor editor;

    ScaleEditorApplyListener( ScaleEditor editor ) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        editor.onCopyScale( ae );
    }

}
