/*
 * Sends Default pattern button clicks to AnimateOptionsPanel.resetFilenamePattern, which restores
 * the default pattern and refreshes the sample filename shown.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelDefaultPatternListener implements ActionListener {
    final AnimateOptionsPanel panel;

    PanelDefaultPatternListener(AnimateOptionsPanel aThis) {
        panel = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.resetFilenamePattern(evt);
    }
}
