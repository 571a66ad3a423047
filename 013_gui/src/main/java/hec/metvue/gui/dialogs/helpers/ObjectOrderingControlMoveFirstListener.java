/*
 * Adapter that passes each action event, with the stored control, to the static
 * ObjectOrderingControl.moveFirst; the control reference is its only state.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events through ObjectOrderingControl's static moveFirst for the given
 * control.
 */
class ObjectOrderingControlMoveFirstListener implements ActionListener {
    final ObjectOrderingControl control;

    ObjectOrderingControlMoveFirstListener(ObjectOrderingControl adaptee) {
        this.control = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ObjectOrderingControl.moveFirst(control, e);
    }
}
