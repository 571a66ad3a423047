package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the panel's second-parallel handler, which must stay visible to this
 * package.
 */
class AlbersPanelActionForwarderTwo implements ActionListener  {
    final AlbersEqualAreaPanel panel;
    AlbersPanelActionForwarderTwo(AlbersEqualAreaPanel p) {
        panel = p;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.secondParallelActionPerformed(e);
    }
}
