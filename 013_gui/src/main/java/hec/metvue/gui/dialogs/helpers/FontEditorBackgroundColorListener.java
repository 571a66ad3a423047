/*
 * Adapter that passes each action event unchanged to textBackgroundColorAction on the given
 * FontEditor; it holds only that editor reference.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to textBackgroundColorAction on the FontEditor passed in.
 */
class FontEditorBackgroundColorListener implements ActionListener {
    final FontEditor editor;

    FontEditorBackgroundColorListener(FontEditor adaptee){
        this.editor = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.textBackgroundColorAction(e);
    }

}
