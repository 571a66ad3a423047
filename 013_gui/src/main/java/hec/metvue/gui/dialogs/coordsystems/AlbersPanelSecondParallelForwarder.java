/*
 * Lets Enter in the second standard parallel field recheck the Albers angles, including the test
 * that both parallels do not sum to zero, through the stored panel.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the panel's second-parallel handler, which must stay visible to this
 * package.
 */
class AlbersPanelSecondParallelForwarder implements ActionListener  {
    final AlbersEqualAreaPanel panel;
    AlbersPanelSecondParallelForwarder(AlbersEqualAreaPanel p) {
        panel = p;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.secondParallelActionPerformed(e);
    }
}
