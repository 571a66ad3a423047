/*
 * Forwards each action event unchanged to the panel's handleOption; it holds only the panel
 * reference and no other state.
 */
package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartTimeEndTimeOptionListener
        implements ActionListener {

    final StartTimeEndTimePanel panel;

    StartTimeEndTimeOptionListener(StartTimeEndTimePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        this.panel.handleOption(evt);
    }
}
