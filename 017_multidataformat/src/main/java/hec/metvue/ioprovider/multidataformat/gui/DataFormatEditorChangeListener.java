/*
 * Hands every change event it gets, unchanged, to DataFormatEditorPanel.access$2400 together with
 * the panel given at construction, so all handling happens in that panel.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DataFormatEditorChangeListener implements ChangeListener {
    final DataFormatEditorPanel panel;

    DataFormatEditorChangeListener(final DataFormatEditorPanel panel) {
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent evt) {
        DataFormatEditorPanel.access$2400(this.panel, evt);
    }
}
