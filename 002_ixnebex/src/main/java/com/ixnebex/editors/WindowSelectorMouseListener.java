package com.ixnebex.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse listener for the window table: a double click activates the window,
 * a right click selects the row under the mouse.
 *
 */
class WindowSelectorMouseListener extends MouseAdapter {
    final WindowSelector selector;

    WindowSelectorMouseListener(WindowSelector aSelector) {
        selector = aSelector;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {  	//double click
	    int row = selector._windowTable.rowAtPoint(e.getPoint());
            if (row != -1) {
                // Activates through the button so it acts exactly like pressing it; doClick(0)
                // skips the pressed-look delay.
                selector._activateWindowBtn.doClick(0);
	    }
        }

        // This is not exclusive with the double-click branch: a right double click activates and
        // also selects.
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
            int row;
            row = selector._windowTable.rowAtPoint(e.getPoint());
            if (row < 0) {
		return; // simply return
	    }
            selector._windowTable.updateSelection(row, row, false, false);
        }

    }
}
