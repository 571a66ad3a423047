/*
 * A plain JTextArea subclass that adds no behaviour of its own.
 */
package rma.swing;

import javax.swing.JTextArea;

/**
 * A JTextArea of the rma Swing components.
 */
public class RmaJTextArea extends JTextArea {
    public RmaJTextArea() {
        super();
    }
}
