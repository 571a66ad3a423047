/*
 * Forwards each action event unchanged to the panel's handleCommand; it holds only the panel
 * reference and no other state.
 */
package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeZonePickerPanelCommandListener
        implements ActionListener {

    final TimeZonePickerPanel panel;

    TimeZonePickerPanelCommandListener(TimeZonePickerPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        this.panel.handleCommand(evt);
    }
}
