/*
 * Routes each action event it receives to the GeographicPanel's unitsActionPerformed, passing the
 * event through unchanged.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeographicPanelActionForwarder implements ActionListener  {
    final GeographicPanel panel;
    GeographicPanelActionForwarder(GeographicPanel p) {
        panel = p;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.unitsActionPerformed(e);
    }
}
