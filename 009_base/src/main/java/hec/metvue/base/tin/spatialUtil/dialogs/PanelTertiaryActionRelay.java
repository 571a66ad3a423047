/*
 * Relays every action event it receives, unchanged, to the datumCompleted method of the
 * Gage2TinPanel fixed at construction; a null panel fails at the first event.
 */
package hec.metvue.base.tin.spatialUtil.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelTertiaryActionRelay implements ActionListener {

    final Gage2TinPanel panel;

    PanelTertiaryActionRelay(Gage2TinPanel panel) {
        this.panel = panel;
    }

    /**
     * Forwards the event to the panel.
     *
     * @param actionEvent
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        panel.datumCompleted(actionEvent);
    }
}
