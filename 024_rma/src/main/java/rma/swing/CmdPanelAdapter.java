/*
 * Adapts a ButtonCmdPanelListener to one overridable method: every press is forwarded unchanged to
 * buttonActionPerformed, which does nothing by default.
 */
package rma.swing;

import java.awt.event.ActionEvent;

/**
 * A ButtonCmdPanelListener handing each press to buttonActionPerformed, whose event's
 * action command is the button's command (ButtonCmdPanel.SAVE_BTN, CANCEL_BTN, APPLY_BTN, ...).
 */
public class CmdPanelAdapter implements ButtonCmdPanelListener {
    public void buttonCmdActionPerformed(ActionEvent e) {
        buttonActionPerformed(e);
    }

    /**
     * A button was pressed; does nothing unless overridden.
     */
    public void buttonActionPerformed(ActionEvent e) {
    }
}
