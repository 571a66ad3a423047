/*
 * Connects the zone combo box of TimeZonePickerPanel to handleZone, which rewrites the description
 * label. The panel reference is fixed at construction.
 */
package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event to the panel's handleZone unchanged and keeps no state.
 */
class TimeZonePickerPanelZoneListener
        implements ActionListener {

    final TimeZonePickerPanel panel;

    TimeZonePickerPanelZoneListener(TimeZonePickerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        this.panel.handleZone(evt);
    }
}
