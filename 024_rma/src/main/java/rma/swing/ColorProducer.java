/*
 * Hands out colours one by one from a counter: the eight fixed colours for indices 0 to 7, then
 * computed hues.
 */
package rma.swing;

import java.awt.Color;

/**
 * Produces a series of distinct colours: a fixed list of clear colours first, then hues spread
 * by the golden ratio.
 */
public class ColorProducer {
    private static final Color[] COLORS = {Color.blue, Color.red, new Color(0, 150, 0), Color.orange,
        Color.magenta, Color.cyan.darker(), Color.gray, new Color(128, 64, 0)};
    private int _index;

    /**
     * Starts the series again at the given place.
     */
    public void restart(int index) {
        _index = index;
    }

    /**
     * @return the next colour of the series
     */
    public Color next() {
        int i = _index++;
        if (i < COLORS.length) {
            return COLORS[i];
        }
        // Index 8 gives 8*0.618... = 4.944, so the hue is 0.944; each step adds about 0.618 of a
        // turn, which keeps successive hues apart.
        float hue = (float) ((i * 0.618033988749895) % 1.0);
        return Color.getHSBColor(hue, 0.8f, 0.85f);
    }
}
