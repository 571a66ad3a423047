/*
 * Static AWT helpers that enable or disable a whole component tree and center a window on a
 * screen. The cascade methods differ in whether the root changes: cascadeEnableChildComponents
 * walks only the descendants and leaves the root as it is, while cascadeEnableComponent sets the
 * root too. CenterDialog places a window on the screen of the first visible frame.
 */
package hec.metvue.util.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

public class Util {

    public static void cascadeDisableChildComponents(Component comp) {
        cascadeEnableChildComponents(comp, false);
    }

    public static void cascadeEnableChildComponents(Component comp) {
        cascadeEnableChildComponents(comp, true);
    }

    /**
     * Leaves comp's own enabled state untouched; a comp that is not a Container has no children,
     * so nothing changes.
     */
    public static void cascadeEnableChildComponents(Component comp, boolean enable) {
        if (comp instanceof Container) {
            Component[] children = ((Container) comp).getComponents();
            for (Component child : children) {
                cascadeEnableComponent(child, enable);
            }
            return;
        }

    }

    public static void cascadeDisableComponent(Component comp) {
        cascadeEnableComponent(comp, false);
    }

    public static void cascadeEnableComponent(Component comp) {
        cascadeEnableComponent(comp, true);
    }

    public static void cascadeEnableComponent(Component comp, boolean enable) {
        comp.setEnabled(enable);
        if (comp instanceof Container) {
            Component[] children = ((Container) comp).getComponents();
            for (Component child : children) {
                cascadeEnableComponent(child, enable);
            }
        }
    }

    public static boolean CenterDialog(Window winDialog) {

        try {
            Frame[] frames = Frame.getFrames();

            for (Frame frame : frames) {
                if (frame.isVisible()) {     //Dialog will display using first visible frame
                    Rectangle sgb = frame.getGraphicsConfiguration().getBounds();
                    Point centerPoint = new Point(sgb.x + sgb.width / 2, sgb.y + sgb.height / 2);
                    // Centers on the screen bounds, not on the frame: for a 1920x1080 screen at
                    // the origin and a 400x300 window, the location is (760, 390). A window not
                    // yet sized has width and height 0, so its corner lands at the center.
                    winDialog.setLocation(centerPoint.x - winDialog.getWidth() / 2, centerPoint.y - winDialog.getHeight() / 2);
                    return true;
                }
            }
            return false;

        } catch (Exception ex) {
            // Any failure returns false without moving the window, the same result as having no
            // visible frame.
            return false;
        }

    }
}
