/*
 * Draws one marker with AWT Graphics, centred on (x, y). Circles and line shapes are drawn and
 * returned inside the switch, while polygon shapes only set their corner arrays there and fall
 * through to a shared fill-then-outline step. A null fill leaves the inside unfilled, and a null
 * line colour outlines in black. The Graphics colour is left at the outline colour.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Plot and map marker symbols, drawn centred on a point. The symbol number picks the shape: 0 none, 1 square,
 * 2 circle, 3 triangle, 4 diamond, 5 plus, 6 cross; other numbers draw a square.
 */
public final class Symbol {
    private Symbol() {
    }

    /** Draws symbol number symbolNum of the given size (pixels) at (x, y), filled with fill, outlined with line. */
    public static void draw(Graphics g, int x, int y, int symbolNum, Color fill, Color line, int size) {
        // Half the size rounds down, so odd sizes make polygons and lines one pixel short: size 7
        // spans x - 3 to x + 3.
        int h = size / 2;
        int[] xs;
        int[] ys;
        switch (symbolNum) {
            case 0:
                return;
            case 2:
                if (fill != null) {
                    g.setColor(fill);
                    g.fillOval(x - h, y - h, size, size);
                }
                g.setColor(line != null ? line : Color.black);
                g.drawOval(x - h, y - h, size, size);
                return;
            case 3:
                xs = new int[] {x - h, x, x + h};
                // The triangle points up, with its base at y + h and its apex at y - h.
                ys = new int[] {y + h, y - h, y + h};
                break;
            case 4:
                xs = new int[] {x - h, x, x + h, x};
                ys = new int[] {y, y - h, y, y + h};
                break;
            case 5:
                g.setColor(line != null ? line : Color.black);
                g.drawLine(x - h, y, x + h, y);
                g.drawLine(x, y - h, x, y + h);
                return;
            case 6:
                g.setColor(line != null ? line : Color.black);
                g.drawLine(x - h, y - h, x + h, y + h);
                g.drawLine(x - h, y + h, x + h, y - h);
                return;
            default:
                xs = new int[] {x - h, x + h, x + h, x - h};
                ys = new int[] {y - h, y - h, y + h, y + h};
                break;
        }
        // Fills before outlining so the outline stays visible on top.
        if (fill != null) {
            g.setColor(fill);
            g.fillPolygon(xs, ys, xs.length);
        }
        g.setColor(line != null ? line : Color.black);
        g.drawPolygon(xs, ys, xs.length);
    }
}
