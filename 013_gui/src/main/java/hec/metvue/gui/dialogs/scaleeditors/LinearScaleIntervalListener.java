/*
 * Bridges the interval spinner's change events into LinearScalePanel, whose handler resets a
 * negative interval to zero.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Relays every change event unchanged to the panel's onIntervalChanged handler.
 */
class LinearScaleIntervalListener implements ChangeListener {

    final LinearScalePanel panel;

    LinearScaleIntervalListener(LinearScalePanel v) {
        panel = v;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.onIntervalChanged(e);
    }
}
