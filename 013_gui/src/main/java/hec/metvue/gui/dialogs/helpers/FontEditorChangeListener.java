package hec.metvue.gui.dialogs.helpers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Routes change events through FontEditor's static sizeStateChanged for the given editor.
 */
class FontEditorChangeListener implements ChangeListener {
    final FontEditor editor;

    FontEditorChangeListener( FontEditor adaptee ) {
        this.editor = adaptee;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        FontEditor.sizeStateChanged(editor, e);
    }
}
