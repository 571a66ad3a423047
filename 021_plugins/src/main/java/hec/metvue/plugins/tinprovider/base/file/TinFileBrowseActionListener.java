/*
 * Routes action events to the panel's browseButtonActionPerformed, which opens a folder chooser
 * for the pattern. The listener holds only the panel it was built with.
 */
package hec.metvue.plugins.tinprovider.base.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards browse button events to the panel's browseButtonActionPerformed handler.
 */
class TinFileBrowseActionListener implements ActionListener {
    final TinFileProjectionPanel panel;

    TinFileBrowseActionListener(TinFileProjectionPanel tinfileprojectionpanel) {
        panel = tinfileprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.browseButtonActionPerformed(actionevent);
    }
}
