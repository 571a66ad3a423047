// Stand-in for hec.map.MapLabelItem (HEC map library, not served by any registry): a text label the map canvas draws on top.
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A label placed beside a point: the canvas draws all labels after the glyphs, in order of level.
 */
public class MapLabelItem {
    /** The places a label can stand relative to its point; a position is an index into this array. */
    public static final String[] POSITION_STRINGS = {"CENTER", "NORTH", "NORTHEAST", "EAST", "SOUTHEAST", "SOUTH",
        "SOUTHWEST", "WEST", "NORTHWEST"};

    String label;
    int x;
    int y;
    int position = 3;
    int clearance;
    float level;
    Font font;
    Color color;
    Color background;
    boolean boxed;

    /** A label with its lower left corner at (x, y). */
    public MapLabelItem(String label, int x, int y, float level, Font font, Color color, Color background, Graphics g) {
        this(label, x, y, -1, 0, level, font, color, background, false, g);
    }

    /** A label at a position (index of POSITION_STRINGS) clearance pixels away from (x, y). */
    public MapLabelItem(String label, int x, int y, int position, int clearance, float level, Font font, Color color,
            Color background, boolean boxed, Graphics g) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.position = position;
        this.clearance = clearance;
        this.level = level;
        this.font = font;
        this.color = color;
        this.background = background;
        this.boxed = boxed;
    }

    public float getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    /** Draws the label. */
    public void draw(Graphics g) {
        if (label == null) {
            return;
        }
        if (font != null) {
            g.setFont(font);
        }
        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth(label);
        int h = fm.getAscent();
        int lx = x;
        int ly = y;
        String pos = position >= 0 && position < POSITION_STRINGS.length ? POSITION_STRINGS[position] : "";
        if (!pos.isEmpty()) {
            lx = x - w / 2;
            ly = y + h / 2;
            if (pos.endsWith("EAST")) {
                lx = x + clearance;
            } else if (pos.endsWith("WEST")) {
                lx = x - clearance - w;
            }
            if (pos.startsWith("NORTH")) {
                ly = y - clearance;
            } else if (pos.startsWith("SOUTH")) {
                ly = y + clearance + h;
            }
        }
        if (background != null || boxed) {
            g.setColor(background != null ? background : Color.white);
            g.fillRect(lx - 1, ly - h, w + 2, h + fm.getDescent());
        }
        g.setColor(color != null ? color : Color.black);
        g.drawString(label, lx, ly);
    }
}
