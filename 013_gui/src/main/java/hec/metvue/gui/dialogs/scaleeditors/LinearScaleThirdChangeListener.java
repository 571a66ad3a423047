package hec.metvue.gui.dialogs.scaleeditors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Relays every change event unchanged to the panel's onIntervalChanged handler.
 */
class LinearScaleThirdChangeListener implements ChangeListener {

    final LinearScalePanel panel;

    LinearScaleThirdChangeListener(LinearScalePanel v) {
        panel = v;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.onIntervalChanged(e);
    }
}
