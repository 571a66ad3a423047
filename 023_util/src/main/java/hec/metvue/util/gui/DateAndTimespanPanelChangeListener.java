package hec.metvue.util.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes every change event straight to the panel through handleOffsetChange and keeps no state.
 */
class DateAndTimespanPanelChangeListener
        implements ChangeListener {

    final DateAndTimespanPanel panel;

    DateAndTimespanPanelChangeListener(DateAndTimespanPanel panel) {
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent evt) {
        DateAndTimespanPanel.handleOffsetChange(this.panel, evt);
    }
}
