/*
 * Relays only focus-lost events to DataFormatEditorPanel.access$1700 for the panel it was built
 * with; other focus events fall to FocusAdapter's empty methods.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DataFormatEditorFocusListener5 extends FocusAdapter {
    final DataFormatEditorPanel panel;

    DataFormatEditorFocusListener5(final DataFormatEditorPanel dataFormatEditorPanel) {
        this.panel = dataFormatEditorPanel;
    }

    public void focusLost(FocusEvent evt) {
        DataFormatEditorPanel.access$1700(this.panel, evt);
    }
}
