/*
 * Sends legend Options button clicks to AnimateOptionsPanel.openLegendOptions, which shows the
 * legend dialog on a copy of the settings.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelLegendOptionsListener implements ActionListener {
    final AnimateOptionsPanel panel;

    PanelLegendOptionsListener(AnimateOptionsPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.openLegendOptions(evt);
    }
}
