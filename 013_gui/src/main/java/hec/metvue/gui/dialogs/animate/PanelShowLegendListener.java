/*
 * Sends Show Legend check box clicks to AnimateOptionsPanel.onShowLegendChanged, which enables or
 * disables the legend Options button to match.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelShowLegendListener implements ActionListener {
    final AnimateOptionsPanel panel;

    PanelShowLegendListener(AnimateOptionsPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.onShowLegendChanged(evt);
    }
}
