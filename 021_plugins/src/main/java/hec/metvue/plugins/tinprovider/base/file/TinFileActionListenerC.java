package hec.metvue.plugins.tinprovider.base.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards browse button events to the panel's browseButtonActionPerformed handler.
 */
class TinFileActionListenerC implements ActionListener {
    final TinFileProjectionPanel panel;

    TinFileActionListenerC(TinFileProjectionPanel tinfileprojectionpanel) {
        panel = tinfileprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.browseButtonActionPerformed(actionevent);
    }
}
