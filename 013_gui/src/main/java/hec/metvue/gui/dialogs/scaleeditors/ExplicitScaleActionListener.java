/*
 * Forwards each action event it receives to the given ExplicitScalePanel's onActionPerformed
 * handler, without passing the event on.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExplicitScaleActionListener implements ActionListener {

    final ExplicitScalePanel panel;

    ExplicitScaleActionListener(ExplicitScalePanel v) {
        panel = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onActionPerformed();
    }
}
