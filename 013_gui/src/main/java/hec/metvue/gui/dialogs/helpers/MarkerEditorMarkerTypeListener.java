/*
 * Passes marker type combo box actions to handleMarkerTypeAction. It fires MARKER_TYPE_CHANGED
 * with the selected symbol index as an Integer.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkerEditorMarkerTypeListener implements ActionListener {
    final MarkerEditor editor;

    MarkerEditorMarkerTypeListener(MarkerEditor adaptee) {
        this.editor = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.handleMarkerTypeAction(e);
    }
}
