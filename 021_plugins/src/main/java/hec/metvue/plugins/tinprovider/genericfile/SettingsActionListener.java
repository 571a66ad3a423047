/*
 * Forwards action events to the panel's settingsActionPerformed.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener {

    final GenericFileSavePanel panel;

    SettingsActionListener(GenericFileSavePanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.settingsActionPerformed(e);
    }

}
