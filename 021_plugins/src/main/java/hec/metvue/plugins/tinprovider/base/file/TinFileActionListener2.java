package hec.metvue.plugins.tinprovider.base.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handlePatternAction method.
 */
class TinFileActionListener2 implements ActionListener {
    final TinFileProjectionPanel panel;

    TinFileActionListener2(TinFileProjectionPanel tinfileprojectionpanel) {
        panel = tinfileprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        TinFileProjectionPanel.handlePatternAction(panel, actionevent);
    }
}
