/*
 * Connects the region combo box of TimeZonePickerPanel to handleRegion, which refills the zone
 * list and rewrites the label. The panel reference is fixed at construction.
 */
package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event straight to the panel through handleRegion and keeps no state.
 */
class TimeZonePickerPanelRegionListener
        implements ActionListener {

    final TimeZonePickerPanel panel;

    TimeZonePickerPanelRegionListener(TimeZonePickerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        TimeZonePickerPanel.handleRegion(this.panel, evt);
    }
}
