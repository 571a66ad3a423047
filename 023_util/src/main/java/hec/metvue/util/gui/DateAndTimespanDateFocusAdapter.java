/*
 * Forwards loss of focus on the explicit date field to the panel, which rewrites the text in the
 * date format or restores the last good date.
 */
package hec.metvue.util.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus-lost events to the panel through handleDateFocusLost and keeps no state of its own.
 */
class DateAndTimespanDateFocusAdapter
        extends FocusAdapter {

    final DateAndTimespanPanel panel;

    DateAndTimespanDateFocusAdapter(DateAndTimespanPanel panel) {
        this.panel = panel;
    }

    public void focusLost(FocusEvent e) {
        DateAndTimespanPanel.handleDateFocusLost(this.panel, e);
    }
}
