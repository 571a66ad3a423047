/*
 * Bridges the minimum spinner's change events into LinearScalePanel, whose handler raises the
 * maximum when needed.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Relays every change event unchanged to the panel's onMinChanged handler.
 */
class LinearScaleMinListener implements ChangeListener {

    final LinearScalePanel panel;

    LinearScaleMinListener(LinearScalePanel v) {
        panel = v;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.onMinChanged(e);
    }
}
