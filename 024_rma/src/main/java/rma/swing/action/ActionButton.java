/*
 * Builds a tool bar button from an Action.
 */
package rma.swing.action;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A tool bar button for an Action: it shows the action's icon, or its name when it has none.
 */
public class ActionButton extends JButton {
    public ActionButton(Action action) {
        super(action);
        // Not focusable, so clicking it keeps focus where it was.
        setFocusable(false);
        setHideActionText(action.getValue(Action.SMALL_ICON) != null);
    }
}
