/*
 * Adapter that passes each action event unchanged to moveUp on the stored ObjectOrderingControl;
 * that reference is its only state.
 */
package hec.metvue.gui.dialogs.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action events to moveUp on the ObjectOrderingControl passed in.
 */
class ObjectOrderingControlMoveUpListener implements ActionListener {
    final ObjectOrderingControl control;

    ObjectOrderingControlMoveUpListener(ObjectOrderingControl adaptee) {
        this.control = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        control.moveUp(e);
    }
}
