/*
 * Passes every size spinner change through MarkerEditor's static dispatch method to its private
 * handler. That handler fires MARKER_SIZE_CHANGED with the spinner's current value.
 */
package hec.metvue.gui.dialogs.helpers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MarkerEditorMarkerSizeListener implements ChangeListener {
    final MarkerEditor editor;

    MarkerEditorMarkerSizeListener(MarkerEditor adaptee) {
        this.editor = adaptee;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        MarkerEditor.dispatchMarkerSizeAction(editor, e);
    }
}
