/*
 * Relays every change event it receives to the LegendOptionsPanel it was built with, through that
 * panel's onLegendStateChanged method.
 */
package hec.metvue.gui.dialogs.animate;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LegendPanelChangeListener implements  ChangeListener {
    final LegendOptionsPanel panel;

    LegendPanelChangeListener(LegendOptionsPanel aThis) {
        panel = aThis;
    }

    @Override
    public void stateChanged(ChangeEvent evt) {
        panel.onLegendStateChanged(evt);
    }
}
