/*
 * Forwards each action event unchanged to the panel's handleDay; it holds only the panel reference
 * and no other state.
 */
package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeZonePickerPanelDayListener
        implements ActionListener {

    final TimeZonePickerPanel panel;

    TimeZonePickerPanelDayListener(TimeZonePickerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        this.panel.handleDay(evt);
    }
}
