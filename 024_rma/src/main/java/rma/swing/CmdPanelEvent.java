/*
 * An ActionEvent for a ButtonCmdPanel press, with ID constants equal to the panel's button flags,
 * so getID can be compared with either set.
 */
package rma.swing;

import java.awt.event.ActionEvent;

/**
 * The press of a ButtonCmdPanel button; the id is the button's flag.
 */
public class CmdPanelEvent extends ActionEvent {
    public static final int ID_APPLY = ButtonCmdPanel.APPLY_BUTTON;
    public static final int ID_CANCEL = ButtonCmdPanel.CANCEL_BUTTON;
    public static final int ID_OK = ButtonCmdPanel.OK_BUTTON;
    public static final int ID_CUSTOM1 = ButtonCmdPanel.CUSTOM1_BUTTON;
    public static final int ID_CUSTOM2 = ButtonCmdPanel.CUSTOM2_BUTTON;
    public static final int ID_CUSTOM3 = ButtonCmdPanel.CUSTOM3_BUTTON;
    public static final int ID_CLOSE = ButtonCmdPanel.CLOSE_BUTTON;

    /**
     * The id passes through as the ActionEvent id, so it is a button flag rather than
     * ActionEvent.ACTION_PERFORMED.
     */
    public CmdPanelEvent(Object source, int id, String command) {
        super(source, id, command);
    }
}
