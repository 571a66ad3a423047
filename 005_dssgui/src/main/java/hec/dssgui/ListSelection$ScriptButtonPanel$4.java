/*
 * Shows a one-entry popup menu for reordering script buttons when the script button strip or its
 * button panel is right-clicked.
 */
package hec.dssgui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class ListSelection$ScriptButtonPanel$4 extends MouseAdapter {
    final ListSelection$ScriptButtonPanel panel;

    ListSelection$ScriptButtonPanel$4(ListSelection$ScriptButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // The check runs on release and also accepts any right button, because the mouse event
        // that reports the popup trigger differs between platforms.
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
            // With zero or one component there is nothing to reorder, so no menu appears.
            if (ListSelection$ScriptButtonPanel.getButtonPanel(this.panel).getComponentCount() <= 1) {
                return;
            }
            JPopupMenu popupMenu = new JPopupMenu();
            JMenuItem mi2 = new JMenuItem("Arrange Items");
            mi2.addActionListener(new ListSelection$ScriptButtonPanel$4$1(this));
            popupMenu.add(mi2);
            popupMenu.show(this.panel, e.getX(), e.getY());
        }
    }
}
