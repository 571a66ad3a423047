/*
 * Adds nothing to ButtonGroup; it only gives the group this library's type.
 */
package rma.swing;

import javax.swing.ButtonGroup;

/**
 * A ButtonGroup of the rma Swing components.
 */
public class JButtonGroup extends ButtonGroup {
    public JButtonGroup() {
        super();
    }
}
