/*
 * Relays only key-typed events to DataFormatEditorPanel.access$2700 for its panel; key-pressed and
 * key-released fall to KeyAdapter's empty methods and do nothing.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DataFormatEditorKeyListener extends KeyAdapter {
    final DataFormatEditorPanel panel;

    DataFormatEditorKeyListener(final DataFormatEditorPanel dataFormatEditorPanel) {
        this.panel = dataFormatEditorPanel;
    }

    public void keyTyped(KeyEvent evt) {
        DataFormatEditorPanel.access$2700(this.panel, evt);
    }
}
