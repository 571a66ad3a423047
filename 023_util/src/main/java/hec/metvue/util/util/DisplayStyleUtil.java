/*
 * Converts display-style values to and from their text form: colors, dash patterns and lax
 * booleans. The two line-style lists are parallel, so a name's index picks its pattern. Writing a
 * named pattern and parsing it back gives the same pattern, and ColorAsString and ParseColor are
 * inverses. All methods are static and the class keeps no state beyond the constant lists.
 */
package hec.metvue.util.util;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rma.util.RmaDrawConst;

/**
 * Reads and writes the parts of a display style definition: colors, line styles, flags and the lists that hold
 * them. A color is written as "0xTTRRGGBB", where TT is its transparency (0 opaque, 0xff invisible).
 */
public class DisplayStyleUtil {

    /** The names of the line styles, in the order of LineStyleValues. */
    private static final List<String> LineStyleNames = Collections.unmodifiableList(
            Arrays.asList("solid", "dash", "dot", "dashdot", "dashdotdot"));

    /** The dash patterns of the line styles; the first is a solid line. */
    public static final List<float[]> LineStyleValues = Collections.unmodifiableList(Arrays.asList(
            RmaDrawConst.SOLID_STYLE_PATTERN,
            new float[] {8f, 4f},
            new float[] {2f, 4f},
            new float[] {8f, 4f, 2f, 4f},
            new float[] {8f, 4f, 2f, 4f, 2f, 4f}));

    private DisplayStyleUtil() {
    }

    /**
     * Splits the text at each delimiter and trims the pieces.
     */
    public static String[] PropertySplit(String text, String delimiter) {
        // Pattern.quote takes the delimiter literally, and -1 keeps trailing empty pieces, so
        // "a,,b," split on "," gives "a", "", "b", "".
        String[] parts = text.split(java.util.regex.Pattern.quote(delimiter), -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Reads true/false, yes/no, t/f, y/n or 1/0 in any case.
     *
     * @throws IllegalArgumentException for any other text
     */
    public static boolean ParseBooleanLax(String text) {
        // Null becomes empty text, so it falls to the exception like any other unknown word.
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        switch (t) {
            case "true": case "t": case "yes": case "y": case "1":
                return true;
            case "false": case "f": case "no": case "n": case "0":
                return false;
            default:
                throw new IllegalArgumentException("Not a boolean: " + text);
        }
    }

    /**
     * Reads "0xTTRRGGBB" (or a decimal or #-prefixed number of the same layout).
     */
    public static Color ParseColor(String text) {
        // Long.decode takes "0x", "#" or plain decimal text; the top byte is transparency, not
        // alpha.
        long value = Long.decode(text.trim());
        // For "0x80ff0000", transparency is 0x80=128, giving red 255, green 0, blue 0 and alpha
        // 255-128=127.
        int transparency = (int) ((value >>> 24) & 0xff);
        return new Color((int) ((value >> 16) & 0xff), (int) ((value >> 8) & 0xff), (int) (value & 0xff),
                255 - transparency);
    }

    public static String ColorAsString(Color color) {
        // The reverse of ParseColor: Color(255,0,0,127) gives (128<<24)|0xff0000, written
        // "0x80ff0000", eight digits with leading zeros.
        long value = ((long) (255 - color.getAlpha()) << 24) | (color.getRGB() & 0xffffffL);
        return String.format("0x%08x", value);
    }

    /**
     * Reads a line style name, or a dash pattern as numbers separated by spaces.
     */
    public static float[] ParseLineStyle(String text) {
        int idx = LineStyleNames.indexOf(text.trim().toLowerCase(Locale.ROOT));
        if (idx >= 0) {
            // A copy, so callers can change the pattern without touching the shared constants.
            return LineStyleValues.get(idx).clone();
        }
        // Otherwise the text must be numbers separated by whitespace; anything else throws
        // NumberFormatException from Float.parseFloat.
        String[] parts = text.trim().split("\\s+");
        float[] pattern = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pattern[i] = Float.parseFloat(parts[i]);
        }
        return pattern;
    }

    /**
     * @return the name of the line style, or its dash pattern as numbers separated by spaces
     */
    public static String LineStyleAsString(float[] lineStyle) {
        // Known patterns are written by name first, so "dash" round-trips as {8, 4}.
        for (int i = 0; i < LineStyleValues.size(); i++) {
            if (Arrays.equals(LineStyleValues.get(i), lineStyle)) {
                return LineStyleNames.get(i);
            }
        }
        // Any pattern without gaps is written as the first name, "solid".
        if (isLineSolid(lineStyle)) {
            return LineStyleNames.get(0);
        }
        StringBuilder sb = new StringBuilder();
        for (float f : lineStyle) {
            // Floats print like "8.0 3.0", which ParseLineStyle reads back.
            sb.append(sb.length() == 0 ? "" : " ").append(f);
        }
        return sb.toString();
    }

    /**
     * @return true when the pattern has no gaps (or there is none)
     */
    public static boolean isLineSolid(float[] lineStyle) {
        if (lineStyle == null) {
            return true;
        }
        // Odd indexes are gap lengths, so {8, 0} has no gap and is solid, while {8, 4} is not.
        for (int i = 1; i < lineStyle.length; i += 2) {
            if (lineStyle[i] > 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean areLinesEqual(float[] a, float[] b) {
        // Different solid patterns, such as null and {8, 0}, count as equal lines.
        return Arrays.equals(a, b) || (isLineSolid(a) && isLineSolid(b));
    }

    /**
     * Turns black into white and white into black; other colors stay.
     *
     * @param keepAlpha true to keep the color's transparency, false to give an opaque color
     */
    public static Color switchBlackAndWhite(Color color, boolean keepAlpha) {
        if (color == null) {
            return null;
        }
        int rgb = color.getRGB() & 0xffffff;
        int alpha = keepAlpha ? color.getAlpha() : 255;
        // Only pure black and pure white switch; near-black stays as it is.
        if (rgb == 0) {
            return new Color(255, 255, 255, alpha);
        }
        if (rgb == 0xffffff) {
            return new Color(0, 0, 0, alpha);
        }
        // Without keepAlpha, new Color(rgb) drops the transparency and gives an opaque color.
        return keepAlpha ? color : new Color(rgb);
    }
}
