/*
 * Draws one of eight marker shapes at a point on a Graphics2D, chosen by index. The closed shapes
 * (square, circle, triangles, diamond) are filled and outlined, while the line symbols plus, cross
 * and star are only stroked. Each call builds a fresh shape, so calls share no state.
 */
package rma.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Point symbols (markers), by index: square, circle, triangle up, triangle down, diamond, plus,
 * cross, star.
 */
public final class RmaSymbol {

    private static final int NUM_SYMBOLS = 8;

    private RmaSymbol() {
    }

    /** @return the number of symbols. */
    public static int numSymbols() {
        return NUM_SYMBOLS;
    }

    /**
     * Draws a symbol centred on (x, y); the outline symbols (plus, cross, star) use the line
     * colour only.
     * @param g where to draw
     * @param x centre
     * @param y centre
     * @param symbol index of the symbol (taken modulo the number of symbols)
     * @param lineColor colour of the outline
     * @param fillColor colour inside, or null for none
     * @param size width and height
     */
    public static void draw(Graphics2D g, int x, int y, int symbol, Color lineColor, Color fillColor, float size) {
        // h is half the size, so the shape spans size pixels around the centre; size 10 at (50,
        // 50) gives a square from (45, 45) to (55, 55).
        double h = size / 2.;
        Path2D.Double p = new Path2D.Double();
        Shape shape;
        boolean filled = true;
        // floorMod keeps negative indexes in range: -1 becomes 7, the star, and 9 becomes 1, the
        // circle.
        switch (Math.floorMod(symbol, NUM_SYMBOLS)) {
            case 0:
                shape = new Rectangle2D.Double(x - h, y - h, size, size);
                break;
            case 1:
                shape = new Ellipse2D.Double(x - h, y - h, size, size);
                break;
            case 2:
                // The apex sits at y - h, the top, because y grows downward in Java2D's default
                // space.
                p.moveTo(x, y - h);
                p.lineTo(x + h, y + h);
                p.lineTo(x - h, y + h);
                p.closePath();
                shape = p;
                break;
            case 3:
                p.moveTo(x - h, y - h);
                p.lineTo(x + h, y - h);
                p.lineTo(x, y + h);
                p.closePath();
                shape = p;
                break;
            case 4:
                p.moveTo(x, y - h);
                p.lineTo(x + h, y);
                p.lineTo(x, y + h);
                p.lineTo(x - h, y);
                p.closePath();
                shape = p;
                break;
            default:
                filled = false;
                // Cases 5, 6 and 7 share this branch: 5 draws only the upright lines (plus), 6
                // only the diagonals (cross), and 7 both (star).
                int kind = Math.floorMod(symbol, NUM_SYMBOLS);
                if (kind != 6) {
                    p.append(new Line2D.Double(x - h, y, x + h, y), false);
                    p.append(new Line2D.Double(x, y - h, x, y + h), false);
                }
                if (kind != 5) {
                    p.append(new Line2D.Double(x - h, y - h, x + h, y + h), false);
                    p.append(new Line2D.Double(x - h, y + h, x + h, y - h), false);
                }
                shape = p;
        }
        // The fill comes before the outline so that the line colour stays visible on the edge; a
        // null fill leaves the inside open.
        if (filled && fillColor != null) {
            g.setColor(fillColor);
            g.fill(shape);
        }
        // The line colour stays set on g after the call returns.
        g.setColor(lineColor);
        g.draw(shape);
    }
}
