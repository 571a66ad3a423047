/*
 * Lets the OK button reach the map projection dialog's handler, which hides the dialog only when
 * the chosen projection yields a converter and otherwise shows the problems.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the dialog's OK handler, which must stay visible to this package.
 */
class MapProjectionDialogOkForwarder implements ActionListener {
    final MapProjectionSelectionDialog dialog;
    MapProjectionDialogOkForwarder(MapProjectionSelectionDialog d) {
        dialog = d;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.okButtonActionPerformed(e);
    }
}
