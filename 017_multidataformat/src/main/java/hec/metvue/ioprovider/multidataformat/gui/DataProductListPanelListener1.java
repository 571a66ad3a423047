/*
 * Sends each action event to DataProductListPanel.access$000 together with its panel; the listener
 * holds nothing but that panel reference.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataProductListPanelListener1 implements ActionListener {
    final DataProductListPanel panel;

    DataProductListPanelListener1(final DataProductListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        DataProductListPanel.access$000(this.panel, evt);
    }
}
