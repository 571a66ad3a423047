/*
 * Paints a fixed-size square icon. It fills the square with the current colour unless that colour
 * is null, then outlines it in black; the size is both the width and the height.
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small square icon filled with a colour and outlined in black.
 */
public class ColorIcon implements Icon {
    private Color _color = Color.white;
    private final int _size;

    public ColorIcon() {
        this(12);
    }

    public ColorIcon(int size) {
        _size = size;
    }

    public void setColor(Color color) {
        _color = color;
    }

    public Color getColor() {
        return _color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (_color != null) {
            g.setColor(_color);
            g.fillRect(x, y, _size, _size);
        }
        g.setColor(Color.black);
        // drawRect covers width+1 pixels, so size-1 keeps the outline inside the size-by-size
        // square.
        g.drawRect(x, y, _size - 1, _size - 1);
    }

    public int getIconWidth() {
        return _size;
    }

    public int getIconHeight() {
        return _size;
    }
}
