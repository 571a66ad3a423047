package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class is used to control what happens when the Excel window is closing.
 * Basically we need to close the Excel panel.
 *
 */
class ExcelDialogWindowListener extends WindowAdapter {
    final ExcelDialog dialog;

    ExcelDialogWindowListener(ExcelDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
	// Closes the panel on every close request. This listener does not hide or dispose the window.
	dialog._excelPanel.close();
    }
}
