/*
 * Forwards Fill Marker check box clicks to handleFillMarkerAction. It re-applies enabled states
 * and fires FILL_MARKER_CHANGED with the new selection.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkerEditorFillMarkerListener implements ActionListener {
    final MarkerEditor editor;

    MarkerEditorFillMarkerListener(MarkerEditor adaptee) {
        this.editor = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.handleFillMarkerAction(e);
    }
}
