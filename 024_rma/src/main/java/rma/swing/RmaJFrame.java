/*
 * Extends JFrame with a plain modified flag, centring on the screen and a switchable close box.
 * The static getTopWindow lets code with no component at hand find a window to parent dialogs to:
 * it asks the keyboard focus manager first and then scans the application's frames.
 */
package rma.swing;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JFrame;

import rma.lang.Modifiable;

/**
 * A JFrame that keeps a modified flag and knows the application's top window.
 */
public class RmaJFrame extends JFrame implements Modifiable {
    private boolean _modified;

    public RmaJFrame() {
        super();
    }

    public RmaJFrame(String title) {
        super(title);
    }

    /**
     * Centres the frame on the screen.
     */
    public void setLocation() {
        setLocationRelativeTo(null);
    }

    /**
     * @return the active window, else the first visible frame, else null
     */
    public static Window getTopWindow() {
        // The active window may be a dialog, not only a frame. It is null when no window of the
        // application has focus.
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (w != null) {
            return w;
        }
        // This fallback covers the case where nothing is focused: the first visible frame in
        // Frame.getFrames order is returned, and null when all are hidden.
        for (Frame f : Frame.getFrames()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        _modified = modified;
    }

    /**
     * When false, the window's close box does nothing; when true it hides the frame.
     */
    public void setSystemClosable(boolean closable) {
        setDefaultCloseOperation(closable ? HIDE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
    }
}
