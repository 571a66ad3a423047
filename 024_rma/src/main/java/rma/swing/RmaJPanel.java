/*
 * JPanel subclass whose two constructors pass through unchanged, with or without a layout manager.
 */
package rma.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A JPanel of the rma Swing components.
 */
public class RmaJPanel extends JPanel {
    public RmaJPanel() {
        super();
    }

    public RmaJPanel(LayoutManager layout) {
        super(layout);
    }
}
