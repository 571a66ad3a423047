/*
 * Adapter that passes each action event unchanged to textColorAction on the given FontEditor; it
 * holds only that editor reference.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to textColorAction on the FontEditor passed in.
 */
class FontEditorTextColorListener implements ActionListener {
    final FontEditor editor;

    FontEditorTextColorListener(FontEditor adaptee){
        this.editor = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.textColorAction(e);
    }

}
