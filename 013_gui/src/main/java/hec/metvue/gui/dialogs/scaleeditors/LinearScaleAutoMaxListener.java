/*
 * Bridges the maximum Auto check box's action events into LinearScalePanel, whose handler enables
 * or disables the maximum spinner.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays every action event unchanged to the panel's onAutoMaxChanged handler.
 */
class LinearScaleAutoMaxListener implements ActionListener {

    final LinearScalePanel panel;

    LinearScaleAutoMaxListener(LinearScalePanel v) {
        panel = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onAutoMaxChanged(e);
    }
}
