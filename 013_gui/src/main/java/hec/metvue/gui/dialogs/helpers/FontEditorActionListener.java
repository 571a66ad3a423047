package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events through FontEditor's static fontAction for the given editor.
 */
class FontEditorActionListener implements ActionListener {
    final FontEditor editor;

    FontEditorActionListener(FontEditor adaptee){
        this.editor = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FontEditor.fontAction(editor, e);
    }

}
