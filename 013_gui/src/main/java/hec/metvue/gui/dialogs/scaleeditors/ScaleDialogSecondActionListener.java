package hec.metvue.gui.dialogs.scaleeditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays every action event unchanged to the dialog's onSecondAction handler.
 */
class ScaleDialogSecondActionListener implements ActionListener {

    final ScaleDialog dialog;

    ScaleDialogSecondActionListener(ScaleDialog v) {
        dialog = v;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onSecondAction(e);
    }
}
