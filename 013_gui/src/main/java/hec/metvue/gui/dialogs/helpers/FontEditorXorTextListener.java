/*
 * Adapter that passes each action event unchanged to xorTextAction on the given FontEditor; it
 * holds only that editor reference.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to xorTextAction on the FontEditor passed in.
 */
class FontEditorXorTextListener implements ActionListener {
    final FontEditor editor;

    FontEditorXorTextListener(FontEditor adaptee){
        this.editor = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.xorTextAction(e);
    }

}
