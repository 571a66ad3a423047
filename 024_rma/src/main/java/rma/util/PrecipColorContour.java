/*
 * Maps a depth to a colour by counting how many thresholds it reaches; the colour table has one
 * more entry than the threshold table.
 */
package rma.util;

import java.awt.Color;

/**
 * The colour scale of precipitation depths (inches): white below a trace, then greens, yellows,
 * reds and purples as the depth grows.
 */
public class PrecipColorContour {

    private static final double[] LEVELS = {.01, .1, .25, .5, .75, 1., 1.5, 2., 2.5, 3., 4., 5.};
    private static final Color[] COLORS = {new Color(255, 255, 255), new Color(0, 255, 0),
        new Color(0, 200, 0), new Color(0, 140, 0), new Color(255, 255, 0), new Color(255, 200, 0),
        new Color(255, 140, 0), new Color(255, 0, 0), new Color(200, 0, 0), new Color(140, 0, 0),
        new Color(255, 0, 255), new Color(150, 0, 200), new Color(100, 0, 140)};

    /** @return the colour of the depth: that of the highest level it reaches. */
    public Color getColor(double value) {
        int i = 0;
        // For example, 0.3 passes .01, .1 and .25 but not .5, so i stops at 3 and the third green
        // is returned.
        while (i < LEVELS.length && value >= LEVELS[i]) {
            i++;
        }
        // i ranges from 0 to LEVELS.length, so COLORS needs exactly one more entry; NaN and
        // negative depths stop at 0 and give white.
        return COLORS[i];
    }
}
