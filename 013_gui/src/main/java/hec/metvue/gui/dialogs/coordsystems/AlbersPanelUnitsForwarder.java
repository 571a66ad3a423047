/*
 * Lets a new units choice reach the Albers panel, fixed at construction, whose handler rechecks
 * the four angles while the units themselves are never checked.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the panel's units handler, which must stay visible to this package.
 */
class AlbersPanelUnitsForwarder implements ActionListener  {
    final AlbersEqualAreaPanel panel;
    AlbersPanelUnitsForwarder(AlbersEqualAreaPanel p) {
        panel = p;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.unitsActionPerformed(e);
    }
}
