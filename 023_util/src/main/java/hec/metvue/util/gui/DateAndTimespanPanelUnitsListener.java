/*
 * Forwards a change of duration unit in the combo box to the panel, which fires
 * timespaninfochanged so listeners read the new offset.
 */
package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event straight to the panel through handleUnits and keeps no state.
 */
class DateAndTimespanPanelUnitsListener
        implements ActionListener {

    final DateAndTimespanPanel panel;

    DateAndTimespanPanelUnitsListener(DateAndTimespanPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        DateAndTimespanPanel.handleUnits(this.panel, evt);
    }
}
