/*
 * Lets the Edit button reach the selection panel's handler, which opens the project's coordinate
 * systems dialog and afterwards refreshes the projection list and the card shown.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the panel's edit-button handler, which must stay visible to this package.
 */
class MapProjectionPanelEditForwarder implements ActionListener  {
    final MapProjectionSelectionPanel panel;
    MapProjectionPanelEditForwarder(MapProjectionSelectionPanel p) {
        panel = p;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.editButtonActionPerformed(e);
    }
}
