package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event straight to the panel through access$200 and keeps no state.
 */
class TimeZonePickerPanelFirstListener
        implements ActionListener {

    final TimeZonePickerPanel panel;

    TimeZonePickerPanelFirstListener(TimeZonePickerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        TimeZonePickerPanel.access$200(this.panel, evt);
    }
}
