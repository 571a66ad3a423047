/*
 * Relays action events to the projection panel: actionPerformed hands each event, unchanged, to
 * the panel's sourceTinExtentsActionPerformed, so the panel holds all state and handling.
 */
package hec.metvue.plugins.tinprovider.base.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards source-TIN-extents selection events to the panel's handler.
 */
class TinFileSourceExtentsActionListener implements ActionListener {
    final TinFileProjectionPanel panel;

    TinFileSourceExtentsActionListener(TinFileProjectionPanel tinfileprojectionpanel) {
        panel = tinfileprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.sourceTinExtentsActionPerformed(actionevent);
    }
}
