/*
 * Forwards each click on the Draw Marker check box through MarkerEditor's static dispatch method
 * to its private handler, which refreshes enabled states and fires the change.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkerEditorDrawMarkerListener implements ActionListener {
    final MarkerEditor editor;

    MarkerEditorDrawMarkerListener(MarkerEditor adaptee) {
        this.editor = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MarkerEditor.dispatchDrawMarkerAction(editor, e);
    }
}
