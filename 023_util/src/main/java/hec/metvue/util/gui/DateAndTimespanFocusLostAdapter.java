package hec.metvue.util.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus-lost events to the panel through handleOffsetFocusLost and keeps no state of its own.
 */
class DateAndTimespanFocusLostAdapter
        extends FocusAdapter {

    final DateAndTimespanPanel panel;

    DateAndTimespanFocusLostAdapter(DateAndTimespanPanel panel) {
        this.panel = panel;
    }

    public void focusLost(FocusEvent e) {
        DateAndTimespanPanel.handleOffsetFocusLost(this.panel, e);
    }
}
