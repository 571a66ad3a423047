/*
 * Lets the Cancel button close the map projection dialog: its handler records CANCEL_OPTION and
 * hides it, leaving the converter the dialog was opened with.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the dialog's cancel handler, which must stay visible to this package.
 */
class MapProjectionDialogCancelForwarder implements ActionListener {
    final MapProjectionSelectionDialog dialog;
    MapProjectionDialogCancelForwarder(MapProjectionSelectionDialog d) {
        dialog = d;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancelButtonActionPerformed(e);
    }
}
