/*
 * Sends Save Image Sequence check box clicks to AnimateOptionsPanel.onSaveImagesChanged, which
 * shows or hides the save fields and refreshes the sample.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelSaveImagesListener implements ActionListener {
    final AnimateOptionsPanel panel;

    PanelSaveImagesListener(AnimateOptionsPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.onSaveImagesChanged(evt);
    }
}
