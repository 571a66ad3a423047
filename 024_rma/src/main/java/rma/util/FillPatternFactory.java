/*
 * Turns a pattern index into a Paint: the plain colour, a fully transparent colour, or an 8×8 tile
 * of hatch lines repeated by a TexturePaint.
 */
package rma.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Makes the paint of a fill pattern of {@link RmaDrawConst#BRUSH_NAMES}.
 */
public final class FillPatternFactory {

    /**
     * The lines are drawn across the whole width and height of the tile, so they join at the tile
     * edges and form continuous hatching when the tile repeats.
     */
    private static final int TILE = 8;

    private FillPatternFactory() {
    }

    /**
     * @param pattern index of the pattern; an unknown one fills solid
     * @param color colour of the fill or its hatch lines
     * @return the colour itself for "Solid", a transparent colour for "None", else a tiled hatch
     */
    public static Paint createFillPattern(int pattern, Color color) {
        // Index 1 gives zero alpha, so shapes filled with it leave the background showing.
        if (pattern == 1) {
            return new Color(0, 0, 0, 0);
        }
        // Index 0, negative indices and indices past the names table all fill with the plain
        // colour.
        if (pattern < 2 || pattern >= RmaDrawConst.BRUSH_NAMES.length) {
            return color;
        }
        BufferedImage tile = new BufferedImage(TILE, TILE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = tile.createGraphics();
        // Without antialiasing the lines are whole pixels, so no partly shaded pixels show as
        // seams where tiles meet.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(color);
        g.setStroke(new BasicStroke(1f));
        // For the 8-pixel tile m is 4, so horizontal lines fall on y = 4, 12, 20… and vertical
        // lines on x = 4, 12, 20…
        int m = TILE / 2;
        if (pattern == 2 || pattern == 6) {
            g.drawLine(0, m, TILE, m);
        }
        if (pattern == 3 || pattern == 6) {
            g.drawLine(m, 0, m, TILE);
        }
        if (pattern == 4 || pattern == 7) {
            // Index 4 draws from the bottom-left corner to the top-right; index 5 draws the other
            // diagonal; 6 draws both straight lines and 7 both diagonals.
            g.drawLine(0, TILE - 1, TILE - 1, 0);
        }
        if (pattern == 5 || pattern == 7) {
            g.drawLine(0, 0, TILE - 1, TILE - 1);
        }
        g.dispose();
        // The anchor rectangle is the size of the tile, so the image repeats at its own size from
        // the user-space origin.
        return new TexturePaint(tile, new Rectangle(0, 0, TILE, TILE));
    }
}
