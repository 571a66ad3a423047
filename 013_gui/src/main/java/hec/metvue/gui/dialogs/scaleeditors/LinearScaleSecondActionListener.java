package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays every action event unchanged to the panel's onAutoMaxChanged handler.
 */
class LinearScaleSecondActionListener implements ActionListener {

    final LinearScalePanel panel;

    LinearScaleSecondActionListener(LinearScalePanel v) {
        panel = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onAutoMaxChanged(e);
    }
}
