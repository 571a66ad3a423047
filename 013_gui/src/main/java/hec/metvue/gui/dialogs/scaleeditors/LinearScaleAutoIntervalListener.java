/*
 * Bridges the interval Auto check box's action events into LinearScalePanel, whose handler enables
 * or disables the interval spinner.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays every action event unchanged to the panel's onAutoIntervalChanged handler.
 */
class LinearScaleAutoIntervalListener implements ActionListener {

    final LinearScalePanel panel;

    LinearScaleAutoIntervalListener(LinearScalePanel v) {
        panel = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onAutoIntervalChanged(e);
    }
}
