/*
 * Bridges the maximum spinner's change events into LinearScalePanel, whose handler lowers the
 * minimum when needed.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Relays every change event unchanged to the panel's onMaxChanged handler.
 */
class LinearScaleMaxListener implements ChangeListener {

    final LinearScalePanel panel;

    LinearScaleMaxListener(LinearScalePanel v) {
        panel = v;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.onMaxChanged(e);
    }
}
