/*
 * Lets the New button reach the selection panel's handler, which takes the same path as Edit: the
 * coordinate systems dialog, then a refreshed list.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the panel's new-button handler, which must stay visible to this package.
 */
class MapProjectionPanelNewForwarder implements ActionListener {
    final MapProjectionSelectionPanel panel;
    MapProjectionPanelNewForwarder(MapProjectionSelectionPanel p) {
        panel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.newButtonActionPerformed(e);
    }
}
