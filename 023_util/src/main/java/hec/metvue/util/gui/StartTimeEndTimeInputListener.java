/*
 * Forwards each action event unchanged to the panel's handleInput; it holds only the panel
 * reference and no other state.
 */
package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartTimeEndTimeInputListener
        implements ActionListener {

    final StartTimeEndTimePanel panel;

    StartTimeEndTimeInputListener(StartTimeEndTimePanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        this.panel.handleInput(evt);
    }
}
