/*
 * Brings a window forward, restoring a minimized frame first; null is ignored.
 */
package rma.swing;

import java.awt.Frame;
import java.awt.Window;

/**
 * Helpers for windows.
 */
public final class WindowUtilities {
    private WindowUtilities() {
    }

    /**
     * Shows the window, de-iconifies a frame and brings it to the front.
     */
    public static void toFront(Window w) {
        if (w == null) {
            return;
        }
        // Clears only the ICONIFIED bit, so a maximized state is kept.
        if (w instanceof Frame && (((Frame) w).getExtendedState() & Frame.ICONIFIED) != 0) {
            ((Frame) w).setExtendedState(((Frame) w).getExtendedState() & ~Frame.ICONIFIED);
        }
        w.setVisible(true);
        w.toFront();
    }
}
