/*
 * Relays every action event it receives, unchanged, to the primaryActionPerformed method of the
 * Gage2TinPanel fixed at construction; a null panel is accepted but fails at the first event.
 */
package hec.metvue.base.tin.spatialUtil.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelPrimaryActionListener implements ActionListener {

    final Gage2TinPanel panel;

    PanelPrimaryActionListener(Gage2TinPanel panel) {
        this.panel = panel;
    }

    /**
     * Forwards the event to the panel.
     *
     * @param actionEvent
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        panel.primaryActionPerformed(actionEvent);
    }
}
