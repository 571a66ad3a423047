/*
 * Pops up an undecorated window under a component, with its tool tip text turned into plain,
 * HTML-escaped label text.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A window showing a component's tool tip text below the component, opened at once. Long text
 * is wrapped.
 */
public class ToolTipWindow extends JWindow {
    /**
     * Opens the window with the text below the owner component.
     */
    public ToolTipWindow(Component owner, String text) {
        super(SwingUtilities.getWindowAncestor(owner));
        // Tags become spaces, then & is escaped before < so that the &lt; added here is not
        // escaped again; "<b>A&B</b>" becomes "A&amp;B".
        String plain = text.replaceAll("<[^>]*>", " ").trim().replace("&", "&amp;").replace("<", "&lt;");
        // Over 50 characters, the text sits in a 300-pixel-wide div and wraps.
        JLabel label = new JLabel(plain.length() > 50 ? "<html><div style='width:300px'>" + plain + "</div></html>"
                : "<html>" + plain + "</html>");
        label.setOpaque(true);
        label.setBackground(UIManager.getColor("ToolTip.background"));
        label.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(UIManager.getColor("ToolTip.foreground")),
                BorderFactory.createEmptyBorder(3, 5, 3, 5)));
        getContentPane().add(label);
        pack();
        // getLocationOnScreen fails for a component not on screen, so the window then keeps its
        // default location.
        if (owner.isShowing()) {
            Point p = owner.getLocationOnScreen();
            setLocation(p.x, p.y + owner.getHeight());
        }
        setVisible(true);
    }
}
