/*
 * Routes action events to the panel's static handleExtentsAction. That handler reparses all four
 * extent fields and stores them only when each one is a number.
 */
package hec.metvue.plugins.tinprovider.base.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleExtentsAction method.
 */
class TinFileExtentsActionListener implements ActionListener {
    final TinFileProjectionPanel panel;

    TinFileExtentsActionListener(TinFileProjectionPanel tinfileprojectionpanel) {
        panel = tinfileprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        TinFileProjectionPanel.handleExtentsAction(panel, actionevent);
    }
}
