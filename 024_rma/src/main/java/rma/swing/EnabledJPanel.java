/*
 * Makes setEnabled reach every descendant: the panel enables itself, then walks its children and
 * their containers recursively.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel whose setEnabled enables or disables every component inside it.
 */
public class EnabledJPanel extends JPanel {
    public EnabledJPanel() {
        super();
    }

    public EnabledJPanel(LayoutManager layout) {
        super(layout);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setEnabled(this, enabled);
    }

    private static void setEnabled(Container c, boolean enabled) {
        for (Component child : c.getComponents()) {
            child.setEnabled(enabled);
            // A nested EnabledJPanel handles its own children in its setEnabled, which was just
            // called on it, so recursing here would repeat that walk.
            if (child instanceof Container && !(child instanceof EnabledJPanel)) {
                setEnabled((Container) child, enabled);
            }
        }
    }
}
