package hec.metvue.plugins.tinprovider.base.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleExtentsAction method.
 */
class TinFileActionListener1 implements ActionListener {
    final TinFileProjectionPanel panel;

    TinFileActionListener1(TinFileProjectionPanel tinfileprojectionpanel) {
        panel = tinfileprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        TinFileProjectionPanel.handleExtentsAction(panel, actionevent);
    }
}
