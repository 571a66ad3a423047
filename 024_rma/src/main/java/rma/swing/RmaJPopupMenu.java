/*
 * JPopupMenu subclass whose only constructor takes the label.
 */
package rma.swing;

import javax.swing.JPopupMenu;

/**
 * A JPopupMenu of the rma Swing components.
 */
public class RmaJPopupMenu extends JPopupMenu {
    public RmaJPopupMenu(String label) {
        super(label);
    }
}
