package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays every action event unchanged to the panel's onAutoIntervalChanged handler.
 */
class LinearScaleThirdActionListener implements ActionListener {

    final LinearScalePanel panel;

    LinearScaleThirdActionListener(LinearScalePanel v) {
        panel = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onAutoIntervalChanged(e);
    }
}
