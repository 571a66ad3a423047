/*
 * Passes every action event it receives straight to the LFMPanel's resolutionActionPerformed
 * method, with the event unchanged.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LfmPanelActionForwarder implements ActionListener {
    final LFMPanel panel;
    LfmPanelActionForwarder(LFMPanel p) {
        panel = p;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.resolutionActionPerformed(e);
    }
}
