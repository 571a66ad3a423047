/*
 * Lets a selection in the projection combo box reach the selection panel's handler, which shows
 * the chosen kind's parameters or the definition's WKT and enables Delete accordingly.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the panel's projection combo handler, which must stay visible to this
 * package.
 */
class MapProjectionPanelProjectionForwarder implements ActionListener  {
    final MapProjectionSelectionPanel panel;
    MapProjectionPanelProjectionForwarder(MapProjectionSelectionPanel p) {
        panel = p;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.projectionComboActionPerformed(e);
    }
}
