/*
 * Forwards Enter in the explicit date field to the panel, which reformats the text as a date or
 * puts back the last date read.
 */
package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event straight to the panel through handleDateEntered and keeps no state.
 */
class DateAndTimespanPanelDateEnteredListener
        implements ActionListener {

    final DateAndTimespanPanel panel;

    DateAndTimespanPanelDateEnteredListener(DateAndTimespanPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        DateAndTimespanPanel.handleDateEntered(this.panel, evt);
    }
}
