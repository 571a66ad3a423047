/*
 * Sends scale combo box action events to AnimateOptionsPanel.onDepthScaleChanged, which looks up
 * the selected scale through the scale manager.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelDepthScaleListener implements ActionListener {
    final AnimateOptionsPanel panel;

    PanelDepthScaleListener(AnimateOptionsPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.onDepthScaleChanged(evt);
    }
}
