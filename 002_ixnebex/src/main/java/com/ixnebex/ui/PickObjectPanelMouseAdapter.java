/*
 * Makes a double click on the pick-object panel act like pressing the dialog's Next button.
 * doClick(0) fires the button with no visible press delay.
 */
package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PickObjectPanelMouseAdapter extends MouseAdapter {
    final PickObjectPanel panel;

    PickObjectPanelMouseAdapter(PickObjectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        if (me.getClickCount() == 2)
            this.panel.dialog._nextButton.doClick(0);
    }
}
