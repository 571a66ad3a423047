package rma.swing;

/**
 * Listens to the buttons of a ButtonCmdPanel through CmdPanelEvents.
 */
public interface CmdPanelListener {
    /**
     * A button of the panel was pressed; the event's id tells which.
     */
    void cmdPanelEvent(CmdPanelEvent e);
}
