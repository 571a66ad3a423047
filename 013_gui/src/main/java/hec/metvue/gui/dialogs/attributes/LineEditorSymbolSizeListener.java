/*
 * Binds one LineEditor at construction and forwards each ChangeEvent, however often its source
 * fires, to a static package hook with the editor as first argument.
 */
package hec.metvue.gui.dialogs.attributes;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Routes change events to LineEditor through its static symbolSizeChanged hook.
 */
class LineEditorSymbolSizeListener implements ChangeListener {

    final LineEditor editor;

    LineEditorSymbolSizeListener(LineEditor editor) {
        this.editor = editor;
    }

    @Override
    public void stateChanged(ChangeEvent changeevent) {
        LineEditor.symbolSizeChanged(editor, changeevent);
    }
}
