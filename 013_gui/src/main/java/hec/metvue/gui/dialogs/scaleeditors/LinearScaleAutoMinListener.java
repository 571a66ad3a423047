/*
 * Bridges the minimum Auto check box's action events into LinearScalePanel, whose handler enables
 * or disables the minimum spinner.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays every action event unchanged to the panel's onAutoMinChanged handler.
 */
class LinearScaleAutoMinListener implements ActionListener {

    final LinearScalePanel panel;

    LinearScaleAutoMinListener(LinearScalePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onAutoMinChanged(e);
    }
}
