/*
 * Sets the field mapping dialog's _canceled flag directly when the user closes its window, so code
 * that reads the flag treats closing the window as a cancel.
 */
package hec.watershed.map.impactArea;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the field mapping dialog's window cancels it, as its Cancel button does.
 */
class FieldMappingWindowListener extends WindowAdapter {
    final FieldMappingDialog dialog;

    FieldMappingWindowListener(FieldMappingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog._canceled = true;
    }
}
