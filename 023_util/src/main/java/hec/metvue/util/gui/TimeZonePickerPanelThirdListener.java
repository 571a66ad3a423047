package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event straight to the panel through handleOffset and keeps no state.
 */
class TimeZonePickerPanelThirdListener
        implements ActionListener {

    final TimeZonePickerPanel panel;

    TimeZonePickerPanelThirdListener(TimeZonePickerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        TimeZonePickerPanel.handleOffset(this.panel, evt);
    }
}
