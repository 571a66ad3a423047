/*
 * Relays every action event it receives to the LegendOptionsPanel it was built with, through that
 * panel's onLegendAction method.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LegendPanelActionListener implements ActionListener {
    final LegendOptionsPanel panel;

    LegendPanelActionListener(LegendOptionsPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.onLegendAction(evt);
    }
}
