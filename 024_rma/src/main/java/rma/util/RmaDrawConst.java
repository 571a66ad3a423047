/*
 * Holds the dash pattern for solid lines and the table of fill pattern names, in which a pattern's
 * number is its index, with lookups in both directions.
 */
package rma.util;

/**
 * Names and patterns of the line and fill styles.
 */
public final class RmaDrawConst {

    /** Dash pattern of a solid line (no gaps). */
    public static final float[] SOLID_STYLE_PATTERN = {1f, 0f};

    /** Fill pattern names; a pattern is its index here (see {@link FillPatternFactory}). */
    public static final String[] BRUSH_NAMES = {"Solid", "None", "Horizontal", "Vertical", "Forward Diagonal",
        "Backward Diagonal", "Cross", "Diagonal Cross"};

    private RmaDrawConst() {
    }

    /** @return the index of the fill pattern name (any case), or -1. */
    public static int lookupFillPattern(String name) {
        for (int i = 0; i < BRUSH_NAMES.length; i++) {
            // The name is trimmed and compared ignoring case, so " cross " gives 6; a null name
            // equals no entry and gives -1.
            if (BRUSH_NAMES[i].equalsIgnoreCase(name == null ? null : name.trim())) {
                return i;
            }
        }
        return -1;
    }

    /** @return the name of the fill pattern, or null for an unknown index. */
    public static String lookupFillPatternName(int pattern) {
        // An index outside 0..7 gives null instead of an exception.
        return pattern >= 0 && pattern < BRUSH_NAMES.length ? BRUSH_NAMES[pattern] : null;
    }
}
