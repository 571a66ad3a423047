/*
 * Connects the offset combo box of TimeZonePickerPanel to handleOffset, which only rewrites the
 * description label. The panel reference is fixed at construction.
 */
package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event straight to the panel through handleOffset and keeps no state.
 */
class TimeZonePickerPanelOffsetListener
        implements ActionListener {

    final TimeZonePickerPanel panel;

    TimeZonePickerPanelOffsetListener(TimeZonePickerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        TimeZonePickerPanel.handleOffset(this.panel, evt);
    }
}
