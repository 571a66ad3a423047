/*
 * Both constructors only pass their arguments on to JButton's constructors.
 */
package rma.swing;

import javax.swing.JButton;

/**
 * A JButton of the rma Swing components.
 */
public class RmaJButton extends JButton {
    public RmaJButton() {
        super();
    }

    public RmaJButton(String text) {
        super(text);
    }
}
