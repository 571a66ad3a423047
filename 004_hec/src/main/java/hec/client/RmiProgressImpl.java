/*
 * Adapts the RmiProgress callbacks to an RMIProgressDisplay, forwarding each percentage and
 * message unchanged. The display is fixed at construction.
 */
package hec.client;

import hec.csinterface.RmiProgress;

import javax.swing.SwingUtilities;

/**
 * Passes the progress a server reports on to a progress display, on the event thread.
 */
public class RmiProgressImpl implements RmiProgress {
    private final RMIProgressDisplay _display;

    public RmiProgressImpl(RMIProgressDisplay display) {
        _display = display;
    }

    public RMIProgressDisplay getDisplay() {
        return _display;
    }

    @Override
    public void setProgress(int percent) {
        // Queued onto the event thread in call order, so the display's methods run there even when
        // the server reports from another thread.
        SwingUtilities.invokeLater(() -> _display.setProgress(percent));
    }

    @Override
    public void printMessage(String message) {
        SwingUtilities.invokeLater(() -> _display.printMessage(message));
    }
}
