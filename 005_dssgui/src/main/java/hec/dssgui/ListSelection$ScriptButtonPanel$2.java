/*
 * Moves the script button strip one step to the left each time the left arrow button is pressed.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListSelection$ScriptButtonPanel$2 implements ActionListener {
    final ListSelection$ScriptButtonPanel panel;

    ListSelection$ScriptButtonPanel$2(ListSelection$ScriptButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.scrollLeft();
    }
}
