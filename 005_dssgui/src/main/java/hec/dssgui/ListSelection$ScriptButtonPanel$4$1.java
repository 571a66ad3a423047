/*
 * Handles the Arrange Items popup entry by opening the sort dialog for the script buttons of the
 * panel that owns the popup listener.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListSelection$ScriptButtonPanel$4$1 implements ActionListener {
    final ListSelection$ScriptButtonPanel$4 popupListener;

    ListSelection$ScriptButtonPanel$4$1(ListSelection$ScriptButtonPanel$4 popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ListSelection$ScriptButtonPanel.arrangeButtons(this.popupListener.panel);
    }
}
