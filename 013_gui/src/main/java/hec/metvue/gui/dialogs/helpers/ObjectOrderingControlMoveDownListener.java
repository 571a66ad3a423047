/*
 * Adapter that passes each action event, with the stored control, to the static
 * ObjectOrderingControl.moveDown; the control reference is its only state.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events through ObjectOrderingControl's static moveDown for the given
 * control instance.
 */
class ObjectOrderingControlMoveDownListener implements ActionListener {
    final ObjectOrderingControl control;

    ObjectOrderingControlMoveDownListener(ObjectOrderingControl adaptee) {
        this.control = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ObjectOrderingControl.moveDown(control, e);
    }
}
