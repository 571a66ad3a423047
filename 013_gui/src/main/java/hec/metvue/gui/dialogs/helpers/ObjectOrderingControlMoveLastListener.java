/*
 * Adapter that passes each action event unchanged to moveLast on the stored ObjectOrderingControl;
 * that reference is its only state.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to moveLast on the ObjectOrderingControl passed in.
 */
class ObjectOrderingControlMoveLastListener implements ActionListener {
    final ObjectOrderingControl control;

    ObjectOrderingControlMoveLastListener(ObjectOrderingControl adaptee) {
        this.control = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        control.moveLast(e);
    }
}
