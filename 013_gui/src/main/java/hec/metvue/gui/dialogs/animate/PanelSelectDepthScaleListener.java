/*
 * Sends clicks on the scale "..." button to AnimateOptionsPanel.chooseDepthScale, which opens the
 * ScaleDialog and reloads the scale list.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelSelectDepthScaleListener implements ActionListener {
    final AnimateOptionsPanel panel;

    PanelSelectDepthScaleListener(AnimateOptionsPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.chooseDepthScale(evt);
    }
}
