/*
 * Routes action events to the panel's customExtentsActionPerformed, which records custom extents
 * and enables the four extent fields. The listener keeps only the panel given at construction.
 */
package hec.metvue.plugins.tinprovider.base.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards custom-extents selection events to the panel's handler.
 */
class TinFileCustomExtentsActionListener implements ActionListener {
    final TinFileProjectionPanel panel;

    TinFileCustomExtentsActionListener(TinFileProjectionPanel tinfileprojectionpanel) {
        panel = tinfileprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.customExtentsActionPerformed(actionevent);
    }
}
