/*
 * Walks the Swing component tree in both directions to keep the Modifiable state of forms in step.
 * A change is reported upward to the nearest Modifiable ancestor, and a save clears the state
 * downward in every descendant. The class also sets a window's always-on-top flag and writes a
 * font in the form Font.decode reads.
 */
package rma.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;

import rma.lang.Modifiable;

/**
 * Helpers for Swing forms: passing the modified state through the component tree, fonts, windows.
 */
public final class RMAUtil {

    /**
     * No instances: every member is static.
     */
    private RMAUtil() {
    }

    /**
     * Marks the nearest enclosing {@link Modifiable} container modified; that container passes the
     * state on upward in its own setModified.
     * @param component the changed component
     */
    public static void setParentModified(Component component) {
        // The walk starts at the parent, not at the component itself, so a Modifiable component
        // marks its container and never itself; a null component, or a tree with no Modifiable
        // ancestor, does nothing.
        for (Container p = component == null ? null : component.getParent(); p != null; p = p.getParent()) {
            if (p instanceof Modifiable) {
                // The check skips the call when the container is already modified, so repeated
                // edits don't re-run its setModified chain.
                if (!((Modifiable) p).isModified()) {
                    ((Modifiable) p).setModified(true);
                }
                // The walk stops at the first Modifiable ancestor, whether or not it was already
                // modified.
                return;
            }
        }
    }

    /**
     * Clears the modified state of every {@link Modifiable} component inside the container.
     * @param component the container
     */
    public static void setChildrenUnmodified(Component component) {
        // A plain Component has no children, and this check also ends the recursion.
        if (!(component instanceof Container)) {
            return;
        }
        for (Component c : ((Container) component).getComponents()) {
            if (c instanceof Modifiable && ((Modifiable) c).isModified()) {
                ((Modifiable) c).setModified(false);
            }
            // Recurses into every child, Modifiable or not, so nested forms are cleared at any
            // depth; the component passed in is never cleared itself, only its descendants.
            setChildrenUnmodified(c);
        }
    }

    /** Keeps the window above all others, or lets it go back among them. */
    public static void setWindowAlwaysOnTop(Window window, boolean onTop) {
        if (window != null) {
            window.setAlwaysOnTop(onTop);
        }
    }

    /** @return the font as "name-style-size" (e.g. "Dialog-bold-12"), the form {@link Font#decode} reads. */
    public static String getFontString(Font font) {
        String style;
        // getStyle is a bit mask with PLAIN 0, BOLD 1 and ITALIC 2, so a bold italic 12-point
        // Dialog font has style 3 and gives "Dialog-bolditalic-12".
        switch (font.getStyle()) {
            case Font.BOLD:
                style = "bold";
                break;
            case Font.ITALIC:
                style = "italic";
                break;
            case Font.BOLD | Font.ITALIC:
                style = "bolditalic";
                break;
            default:
                style = "plain";
        }
        // getName gives the font's own name rather than its family, so a logical font keeps its
        // logical name in the string.
        return font.getName() + "-" + style + "-" + font.getSize();
    }
}
