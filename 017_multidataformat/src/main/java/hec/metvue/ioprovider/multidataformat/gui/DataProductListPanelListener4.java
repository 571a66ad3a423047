/*
 * Passes each action event straight to method d of the DataProductListPanel it was built with,
 * keeping no other state.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataProductListPanelListener4 implements ActionListener {
    final DataProductListPanel panel;

    DataProductListPanelListener4(final DataProductListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        this.panel.d(evt);
    }
}
