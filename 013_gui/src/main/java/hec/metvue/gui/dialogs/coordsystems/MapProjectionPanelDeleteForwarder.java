/*
 * Lets the Delete button reach the selection panel's handler, which asks before removing the
 * chosen project coordinate system and then rebuilds the projection choices.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the panel's delete-button handler, which must stay visible to this package.
 */
class MapProjectionPanelDeleteForwarder implements ActionListener  {
    final MapProjectionSelectionPanel panel;
    MapProjectionPanelDeleteForwarder(MapProjectionSelectionPanel p) {
        panel = p;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.deleteButtonActionPerformed(e);
    }
}
