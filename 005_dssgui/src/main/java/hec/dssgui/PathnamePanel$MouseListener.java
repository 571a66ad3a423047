/*
 * Handles clicks on the panel's pathname table only: two or more clicks run the panel's default
 * action, and a single right click opens the popup over the table.
 */
package hec.dssgui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PathnamePanel$MouseListener
extends MouseAdapter {
    final PathnamePanel panel;

    PathnamePanel$MouseListener(PathnamePanel pathnamePanel) {
        this.panel = pathnamePanel;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        Object object = mouseEvent.getSource();
        if (object == this.panel._pathnameTable) {
            // Click count is tested first, so a right double-click runs the default action instead
            // of showing the popup.
            if (mouseEvent.getClickCount() >= 2) {
                this.panel.runDefaultSelection();
            } else if (SwingUtilities.isRightMouseButton(mouseEvent)) {
                this.panel.displayPopup(mouseEvent, this.panel._pathnameTable);
            }
        }
    }
}
