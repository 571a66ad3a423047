/*
 * Passes each action event straight to method a of the DataProductListDialog it was built with,
 * keeping no state besides that dialog.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataProductListDialogListener1 implements ActionListener {
    final DataProductListDialog dialog;

    DataProductListDialogListener1(final DataProductListDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        this.dialog.a(evt);
    }
}
