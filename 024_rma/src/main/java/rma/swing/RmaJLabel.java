/*
 * Plain JLabel subclass whose constructors only pass through to JLabel.
 */
package rma.swing;

import javax.swing.JLabel;

/**
 * A JLabel of the rma Swing components.
 */
public class RmaJLabel extends JLabel {
    public RmaJLabel() {
        super();
    }

    public RmaJLabel(String text) {
        super(text);
    }
}
