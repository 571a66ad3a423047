package hec.metvue.util.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus-lost events to the panel through access$500 and keeps no state of its own.
 */
class DateAndTimespanFocusLostAdapter
        extends FocusAdapter {

    final DateAndTimespanPanel panel;

    DateAndTimespanFocusLostAdapter(DateAndTimespanPanel panel) {
        this.panel = panel;
    }

    public void focusLost(FocusEvent e) {
        DateAndTimespanPanel.access$500(this.panel, e);
    }
}
