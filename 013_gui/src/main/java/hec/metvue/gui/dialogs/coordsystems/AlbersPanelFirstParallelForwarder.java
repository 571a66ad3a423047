/*
 * Connects the first standard parallel field to AlbersEqualAreaPanel: Enter there reaches the
 * panel's handler, which rechecks all four angles, including whether the parallels sum to zero,
 * and drops the problem list it builds.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener class whose action is simply to forward its call to a
 * different class.
 *
 */
class AlbersPanelFirstParallelForwarder implements ActionListener {

    /**
     * The panel is only stored here, so a null panel is not caught until the first event arrives
     * and throws NullPointerException.
     */
    final AlbersEqualAreaPanel panel;

    AlbersPanelFirstParallelForwarder(AlbersEqualAreaPanel p) {
        panel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every event goes to the handler unfiltered. The handler must stay non-private, since
        // this is a separate class in the same package.
        panel.firstParallelActionPerformed(e);
    }
}
