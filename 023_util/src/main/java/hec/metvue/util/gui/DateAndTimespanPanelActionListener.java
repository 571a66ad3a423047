package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event straight to the panel through access$000 and keeps no state.
 */
class DateAndTimespanPanelActionListener
        implements ActionListener {

    final DateAndTimespanPanel panel;

    DateAndTimespanPanelActionListener(DateAndTimespanPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        DateAndTimespanPanel.access$000(this.panel, evt);
    }
}
