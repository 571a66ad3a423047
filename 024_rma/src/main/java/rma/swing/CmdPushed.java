/*
 * Lets a single method handle every panel event: cmdPanelEvent passes each event unchanged to
 * pushed.
 */
package rma.swing;

/**
 * A CmdPanelListener told of every button press alike.
 */
public interface CmdPushed extends CmdPanelListener {
    /**
     * A button of the panel was pushed.
     */
    void pushed(CmdPanelEvent e);

    default void cmdPanelEvent(CmdPanelEvent e) {
        pushed(e);
    }
}
