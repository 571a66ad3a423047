/*
 * Bridges the output-interval combo box's action events into TemporalTransformationPanel, so
 * parsing and error handling for typed intervals live in the panel's own handler.
 */
package hec.metvue.gui.dialogs.qpf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the panel's onDurationChanged handler.
 */
class TemporalTransformationDurationListener implements ActionListener {

    final TemporalTransformationPanel panel;

    TemporalTransformationDurationListener(TemporalTransformationPanel owner) {
        panel = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onDurationChanged(e);

    }
}
