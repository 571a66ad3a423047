/*
 * Forwards loss of focus on the offset spinner's text field to the panel, which commits the typed
 * number into the spinner model.
 */
package hec.metvue.util.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus-lost events to the panel through handleOffsetFocusLost and keeps no state of its own.
 */
class DateAndTimespanOffsetFocusAdapter
        extends FocusAdapter {

    final DateAndTimespanPanel panel;

    DateAndTimespanOffsetFocusAdapter(DateAndTimespanPanel panel) {
        this.panel = panel;
    }

    public void focusLost(FocusEvent e) {
        DateAndTimespanPanel.handleOffsetFocusLost(this.panel, e);
    }
}
