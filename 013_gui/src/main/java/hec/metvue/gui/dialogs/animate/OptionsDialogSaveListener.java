/*
 * Relays every action event it receives to the AnimateOptionsDialog it was built with, by calling
 * that dialog's performSave method.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsDialogSaveListener implements ActionListener {
    final AnimateOptionsDialog dialog;

    OptionsDialogSaveListener(AnimateOptionsDialog aThis) {
        dialog = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        dialog.performSave(evt);
    }
}
