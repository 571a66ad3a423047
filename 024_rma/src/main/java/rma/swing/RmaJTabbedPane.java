/*
 * JTabbedPane subclass with only the default constructor, adding nothing to JTabbedPane.
 */
package rma.swing;

import javax.swing.JTabbedPane;

/**
 * A JTabbedPane of the rma Swing components.
 */
public class RmaJTabbedPane extends JTabbedPane {
    public RmaJTabbedPane() {
        super();
    }
}
