/*
 * Shows its colour through a 16-pixel ColorIcon; pressing the button opens a JColorChooser set to
 * the current colour.
 */
package rma.swing;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button showing a colour; pressing it lets the user pick another.
 */
public class RmaJColorButton extends JButton {
    private final ColorIcon _icon = new ColorIcon(16);

    public RmaJColorButton(Color color) {
        super();
        setIcon(_icon);
        setColor(color);
        addActionListener(e -> {
            Color c = JColorChooser.showDialog(this, "Select Color", getColor());
            // A cancelled chooser returns null, which leaves both the colour and the form's
            // modified state unchanged.
            if (c != null) {
                setColor(c);
                rma.util.RMAUtil.setParentModified(this);
            }
        });
    }

    public Color getColor() {
        return _icon.getColor();
    }

    public void setColor(Color color) {
        _icon.setColor(color);
        // The icon has no link back to the button, so the button repaints itself to show the new
        // colour.
        repaint();
    }
}
