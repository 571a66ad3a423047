/*
 * Adapter that passes each action event unchanged to useBackgroundAction on the given FontEditor;
 * it holds only that editor reference.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to useBackgroundAction on the FontEditor passed in.
 */
class FontEditorUseBackgroundListener implements ActionListener {
    final FontEditor editor;

    FontEditorUseBackgroundListener(FontEditor adaptee){
        this.editor = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.useBackgroundAction(e);
    }

}
