package rma.swing;

import java.awt.event.ActionEvent;

/**
 * Listens to the buttons of a ButtonCmdPanel. The event's id is the button's flag
 * (ButtonCmdPanel.OK_BUTTON, CANCEL_BUTTON, ...).
 */
public interface ButtonCmdPanelListener {
    /**
     * A button of the panel was pressed.
     */
    void buttonCmdActionPerformed(ActionEvent e);
}
