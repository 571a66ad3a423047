/*
 * JSpinner subclass with only the default constructor and default model.
 */
package rma.swing;

import javax.swing.JSpinner;

/**
 * A JSpinner of the rma Swing components.
 */
public class RmaJSpinner extends JSpinner {
    public RmaJSpinner() {
        super();
    }
}
