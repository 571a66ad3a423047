package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the panel's onDurationChanged handler.
 */
class PanelActionListener implements ActionListener {

    final TemporalTransformationPanel panel;

    PanelActionListener(TemporalTransformationPanel terrain) {
        panel = terrain;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onDurationChanged(e);

    }
}
