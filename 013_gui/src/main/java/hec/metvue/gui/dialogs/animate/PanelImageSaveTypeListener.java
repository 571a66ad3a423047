/*
 * Sends image save type combo box events to AnimateOptionsPanel.onImageSaveTypeChanged, which
 * refreshes field visibility and recomputes the sample filename.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelImageSaveTypeListener implements ActionListener {
    final AnimateOptionsPanel panel;

    PanelImageSaveTypeListener(AnimateOptionsPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.onImageSaveTypeChanged(evt);
    }
}
